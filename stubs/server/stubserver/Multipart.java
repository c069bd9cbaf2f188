package stubserver;

import java.nio.charset.StandardCharsets;

/**
 * Reads one part of a multipart/form-data body, for the stand-in server's avatar upload.
 */
final class Multipart {

    private Multipart() {
    }

    /** The bytes of the part called name; a 400 ApiError when the body is not multipart or lacks it. */
    static byte[] part(byte[] body, String contentType, String name) {
        int at = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (contentType == null || !contentType.startsWith("multipart/form-data") || at < 0) {
            throw new ApiServer.ApiError(400, "Expected multipart/form-data");
        }
        String boundary = "--" + contentType.substring(at + 9).split(";")[0].trim().replace("\"", "");
        // ISO-8859-1 maps every byte to one char and back, so binary parts survive
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int headersEnd = part.indexOf("\r\n\r\n");
            if (headersEnd >= 0 && part.substring(0, headersEnd).matches("(?is).*content-disposition:[^\r\n]*[; ]name=\"" + name + "\".*")) {
                String content = part.substring(headersEnd + 4);
                return content.substring(0, content.endsWith("\r\n") ? content.length() - 2 : content.length())
                        .getBytes(StandardCharsets.ISO_8859_1);
            }
        }
        throw new ApiServer.ApiError(400, "No part named " + name);
    }
}
