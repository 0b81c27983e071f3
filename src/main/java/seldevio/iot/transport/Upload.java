/*
 * Holds an upload request: the local file, remote URL and form filename.
 */
package seldevio.iot.transport;

import lombok.Data;

@Data
public class Upload {
    private String protocol = "http";
    private String remoteURL;
    private String path;
    private String fileName;
}
