/*
 * Reads one text line from a byte stream one byte at a time, stopping after LF.
 */
package net.jalvovia;

import java.io.IOException;
import java.io.InputStream;
import java.net.SocketException;

public class LineReader {

    /**
     * Each byte becomes one char, so multibyte UTF-8 is not decoded, and CR is dropped wherever it
     * appears. The result is "" for a bare line break, the partial text if the stream ends
     * mid-line, and null for a null stream, a stream that ends before any byte, or a
     * SocketException.
     */
    public String readLine(InputStream inputStream) throws IOException {
        String line = "";
        int readFlags = 0;
        try{
            if (inputStream != null) {

                int readCount = 0;

                while (readFlags==0) {

                    int next = inputStream.read();

                    if (next < 0) break;

                    readCount++;


                    if(next>=0){
                        char nextChar = (char) next;

                        if ('\n' == nextChar){
                            readFlags =1;
                            continue;
                        }

                        if ('\r' == nextChar)
                            continue;

                        line += nextChar;
                    }

            }

                // Null is returned below only when no byte at all was read
                readFlags = readCount;
            }
        }catch(SocketException e) {
            return null;
        }

        if(readFlags==0){
            return null;
        }

        return line;
    }
}
