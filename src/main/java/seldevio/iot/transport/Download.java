/*
 * Holds a download request: the source URL and the local target path.
 */
package seldevio.iot.transport;

import lombok.Data;

@Data
public class Download {
    private String url;
    //本地下载文件名称
    private String path;
}
