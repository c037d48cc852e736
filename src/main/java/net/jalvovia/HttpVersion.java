/*
 * Holds an HTTP major and minor version and prints them as "HTTP/major.minor".
 */
package net.jalvovia;

public class HttpVersion {

    public HttpVersion(int major, int minor) {
        this.major = major;
        this.minor = minor;
    }

    @Override
    public String toString() {
        return "HTTP/" + major + "." + minor;
    }

    public int major;
    public int minor;

    public HttpVersion(String text) {
        if(text.startsWith("HTTP/")) {
            // Reads the single characters after the slash: "HTTP/1.1" gives 1 and 1. Text of 7
            // characters or fewer leaves both at 0, and a non-digit throws NumberFormatException.
            if(text.length()>7) {
                int major = Integer.parseInt(text.substring(text.indexOf('/')+1,text.indexOf('/')+2));
                int minor = Integer.parseInt(text.substring(text.indexOf('/')+3,text.indexOf('/')+4));
                this.major = major;
                this.minor = minor;
            }
        }
    }
}
