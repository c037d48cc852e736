/*
 * Parses one HTTP message, either a request or a response, from an InputStream into method, path,
 * version, status, headers and body, and can render it back as text. parse fixes the order: reset,
 * then parseRequestLine, parseHeaders, and then either the chunked reader or parseBody. It stops
 * at the first FrameStatus that is not OK. Every step consumes bytes from the same stream through
 * one LineReader, so the stream must start at a message boundary. Header keys are stored
 * lower-cased, and the lookups in getContentLength and parse rely on that.
 */
package net.jalvovia;

import content.ByteContent;
import content.HttpContent;
import content.NumericText;
import frame.FrameStatus;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.StringTokenizer;

public class HttpRequest {

    /**
     * Defaults to 1.1 until a start line supplies a version token.
     */
    private HttpVersion version = new HttpVersion(1,1);
    private boolean isStatusLine = false;
    private boolean isRequestLine = false;
    private boolean chunked=false;


    private LineReader reader;

    private String host="";


    /**
     * Maps lower-cased, trimmed header names to trimmed values; a repeated header keeps only its
     * last value.
     */
    private HashMap headers = new HashMap();

    private String method="";
    private String path="";
    private String payload="";


    private HttpContent body = new ByteContent();

    /**
     * Stays -1 unless a status line with a numeric code was parsed.
     */
    private int statusCode=-1;
    private String uri = "";




    public HttpRequest() {
        this.reader = new LineReader();
    }




    /**
     * Clears the per-message fields so the object can parse again. chunked and the LineReader are
     * not touched here; parse sets chunked once the headers are read.
     */
    private void reset() {
        version = new HttpVersion(1,1);
        headers = new HashMap();
        method="";
        path="";
        body = new ByteContent();
        statusCode=-1;

        uri="";


        isRequestLine = false;
        isStatusLine = false;
    }

    private void setChunked(boolean chunked) {
        this.chunked=chunked;

    }

    /**
     * Classifies the first line by its first token. One of five upper-case methods makes it a
     * request line (method, path, version), and a token starting with HTTP/ makes it a status line
     * (version, code, one more token). A missing token or a line without the text HTTP gives
     * MALFORMED_HTTP_FRAME, and null from the reader gives HTTP_READING_ERROR.
     */
    public FrameStatus parseRequestLine(InputStream inputStream) throws IOException {

        String requestLine = reader.readLine(inputStream);
        if(requestLine==null){
            return FrameStatus.HTTP_READING_ERROR ;
        }

        if(!requestLine.contains("HTTP")){
            return FrameStatus.MALFORMED_HTTP_FRAME;
        }
        StringTokenizer tokenizer = new StringTokenizer(requestLine, " ");

        String firstToken = tokenizer.nextToken();

        // For "GET /index.html HTTP/1.1" this sets method GET, path /index.html and version 1.1; a
        // third token such as "HTTP1.1" gives HTTP_WRONG_VERSION.
        if (firstToken.equals("POST") || firstToken.equals("GET") || firstToken.equals("OPTIONS") || firstToken.equals("DELETE") || firstToken.equals("PUT")) {
            method = firstToken;

            if (tokenizer.hasMoreTokens())
                path = tokenizer.nextToken();
            else
                return FrameStatus.MALFORMED_HTTP_FRAME; //bad request

            if (tokenizer.hasMoreTokens()) {
                String tempToken = tokenizer.nextToken();

                if (tempToken.startsWith("HTTP/")) {
                    version = new HttpVersion(tempToken);
                } else {
                    return FrameStatus.HTTP_WRONG_VERSION;
                }
            } else {
                return FrameStatus.MALFORMED_HTTP_FRAME; //bad request
            }

            isRequestLine = true;
        }else if(firstToken.startsWith("HTTP/")){
                version =  new HttpVersion(firstToken);

                // A token such as "HTTP/2" is too short for HttpVersion, so it leaves major at 0
                // and is rejected here.
                if(version.major == 0){
                    return  FrameStatus.HTTP_WRONG_VERSION;
                }

                if(tokenizer.hasMoreTokens()){
                    String statText = tokenizer.nextToken();
                    // For "HTTP/1.1 200 OK" the code becomes 200 and uri becomes "OK".
                    // Integer.parseInt throws NumberFormatException on a value too large for an
                    // int, and parse turns that into MALFORMED_HTTP_FRAME.
                    if(NumericText.isNumeric(statText)){
                        statusCode = Integer.parseInt(statText);
                    }else{
                        return FrameStatus.MALFORMED_HTTP_FRAME;
                    }

                }else{
                    return FrameStatus.MALFORMED_HTTP_FRAME;
                }

              if(tokenizer.hasMoreTokens()){
                  uri = tokenizer.nextToken();
              }else{
                  return FrameStatus.MALFORMED_HTTP_FRAME;
              }

              isStatusLine = true;
            }else{
                return FrameStatus.MALFORMED_HTTP_FRAME;
            }


            return FrameStatus.HTTP_FRAME_OK;

        }

    /**
     * A missing header and a value Integer.parseInt rejects both give 0, which parseBody reads as
     * having no body.
     */
    public int getContentLength(){
        if(headers.containsKey("Content-Length".toLowerCase())){
            try {
                return Integer.parseInt((String) (headers.get("Content-Length".toLowerCase())));
            }catch (NumberFormatException e){
                return 0;
            }
        }

        return 0;
    }

    public HashMap getHeaders() {
        return headers;
    }

    public String getUri() {
        return uri;
    }

    public int getStatusCode() {
        return statusCode;
    }

    /**
     * Reads exactly getContentLength() bytes and fails with HTTP_BODY_PARSE_ERROR if the stream
     * ends early. The body field is replaced only on success, and a length of 0 or less gives an
     * empty body without reading.
     */
    public FrameStatus parseBody(InputStream inputStream) throws IOException {

        int length = getContentLength();

        if(length>0) {
            // For a length of 10000: there are 2 full blocks of 4089, and the remainder of 1822
            // adds a third block of 10000 - 8178 = 1822 bytes.
            int remainingBit = length % 4089;
            int chunks = (length / 4089);
            if (remainingBit != 0) chunks++;

            ByteContent bodyx = new ByteContent();

            for (int i = 0; i < chunks; i++) {
                if (remainingBit != 0 && i == chunks - 1) {
                    byte[] data = new byte[length - 4089 * i];
                    for (int j = 0; j < data.length; j++) {
                        int next = inputStream.read();
                        if (next < 0) {
                            return FrameStatus.HTTP_BODY_PARSE_ERROR;
                        }
                        data[j] = (byte) next;
                    }

                    bodyx.append(data);
                } else {
                    byte[] data = new byte[4089];
                    for (int j = 0; j < data.length; j++) {
                        int next = inputStream.read();
                        if (next < 0) {
                            return FrameStatus.HTTP_BODY_PARSE_ERROR;
                        }
                        data[j] = (byte) next;
                    }

                    bodyx.append(data);
                }


            }

            // If bytes are already buffered, the next two must be CR and LF. With nothing
            // available no read is tried, so the call cannot block here.
            if (inputStream.available() > 0) {
                if (inputStream.read() != '\r') {
                    return FrameStatus.HTTP_BODY_PARSE_ERROR;
                }
                if (inputStream.read() != '\n') {
                    return FrameStatus.HTTP_BODY_PARSE_ERROR;

                }
            }
            this.body = bodyx;
        }else{
            this.body = new ByteContent();
        }

        return FrameStatus.HTTP_FRAME_OK;
    }

    /**
     * Reads "Name: value" lines until an empty line or the end of the stream, skipping lines with
     * no colon or a leading one. It returns only HTTP_FRAME_OK, so a stream that ends inside the
     * headers still counts as a complete block.
     */
    public FrameStatus parseHeaders(InputStream inputStream) throws IOException {

        while(true) {

            String line = reader.readLine(inputStream);

            if(line == null || line.length() == 0) {

                break;
            }

            int keySize = line.indexOf(":");

            if(keySize > 0) {

                String key = line.substring(0, keySize).trim();
                // Splitting at the first colon keeps later colons in the value: "Host:
                // localhost:8080" gives "localhost:8080".
                String value = line.substring(keySize + 1).trim();

                String keyLow = key.toLowerCase();

                headers.put(keyLow, value);

            }
        }


        if(headers.containsKey("Host".toLowerCase())) host=headers.get("Host".toLowerCase()).toString();

        return FrameStatus.HTTP_FRAME_OK;
    }

    /**
     * Initializes the object with data read from the given stream.
     *
     * @param inputStream the data reader
     * @throws IOException
     */

    public FrameStatus parse(InputStream inputStream) throws IOException {
        try {
            FrameStatus ret = FrameStatus.MALFORMED_HTTP_FRAME;
            reset();

            // Holding the stream's monitor keeps other code that synchronizes on this stream from
            // reading between the start line, headers and body.
            synchronized (inputStream){

                ret = parseRequestLine(inputStream);

                if(ret==FrameStatus.HTTP_FRAME_OK) {
                    ret = parseHeaders(inputStream);

                    if(ret==FrameStatus.HTTP_FRAME_OK) {

                        // The value must equal "chunked" exactly, with the same case and no other
                        // codings; otherwise the Content-Length path is taken.
                        if (getHeaders().containsKey("Transfer-Encoding".toLowerCase()) && getHeaders().get("Transfer-Encoding".toLowerCase()).toString().equals("chunked")) {
                            setChunked(true);

                            // Read byte by byte, so the stream stays open and positioned at the
                            // next request.
                            ByteContent chunkedBody = new ByteContent();

                            String line;

                            // Stays -1 if the stream ends before the first size line.
                            int chunkSize = -1;

                            // Each chunk is a hex size line, which may carry extensions after ';',
                            // then that many bytes of data and a line break.
                            while ((line = reader.readLine(inputStream)) != null) {

                                try {
                                    // Only the text before ';' is read as hex, so "1a;name=v"
                                    // gives 26 data bytes to read next.
                                    chunkSize = Integer.parseInt(line.split(";")[0].trim().toUpperCase(), 16);
                                } catch (NumberFormatException n) {
                                    return FrameStatus.HTTP_BODY_PARSE_ERROR;
                                }

                                if (chunkSize < 0) {
                                    return FrameStatus.HTTP_BODY_PARSE_ERROR;
                                }

                                if (chunkSize == 0) {
                                    // The optional trailer lines end with an empty line.
                                    while ((line = reader.readLine(inputStream)) != null && line.length() > 0) ;
                                    break;
                                }

                                byte[] data = new byte[chunkSize];
                                for (int j = 0; j < data.length; j++) {
                                    int next = inputStream.read();
                                    if (next < 0) {
                                        return FrameStatus.HTTP_BODY_PARSE_ERROR;
                                    }
                                    data[j] = (byte) next;
                                }
                                chunkedBody.append(data);
                                // Consumes the line break after the chunk data without checking
                                // its content.
                                reader.readLine(inputStream);
                                ret = FrameStatus.HTTP_FRAME_OK;
                            }

                            // Only the zero-size last chunk ends the body; the stream ended before it.
                            if (chunkSize != 0) {
                                return FrameStatus.HTTP_BODY_PARSE_ERROR;
                            }

                            body = chunkedBody;

                        } else if (ret == FrameStatus.HTTP_FRAME_OK) {

                            setChunked(false);
                            ret = parseBody(inputStream);
                            if (ret != FrameStatus.HTTP_FRAME_OK) {
                                return ret;
                            }
                        }



                    }else{
                        return ret;
                    }
                }else{
                    return ret;
                }

            }


            return ret;


        } catch (SocketTimeoutException e) {
            // Read timeouts reach here because LineReader catches only SocketException, which
            // SocketTimeoutException does not extend.
            return FrameStatus.SOCKET_ERROR;
        } catch (NumberFormatException e) {
            // HttpVersion could not read the version digits.
            return FrameStatus.MALFORMED_HTTP_FRAME;
        }
    }

    /**
     * Writes the start line, the headers in HashMap order with a colon and two spaces, and the
     * body decoded as UTF-8. As a side effect it adds a capitalised "Content-Length" entry to
     * headers when none exists and the body is non-empty.
     */
    @Override
    public String toString() {
        String str = "";

        if(!method.equals(""))
            str+=method+" ";

        str+=path + " " + version.toString()+"\r\n";

        if(!headers.containsKey("Content-Length".toLowerCase())){
            if(body.getLength()>0) {
                headers.put("Content-Length", String.valueOf(body.getBytes().length));
            }
        }

        for(Object key : headers.keySet()) {
            str += key.toString() + ":  "  +  headers.get(key).toString() + "\r\n";
        }
        str += "\r\n";

        try {

            str += new String(body.getBytes(),"UTF-8");

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        str+="\r\n";
        return str;
    }
}
