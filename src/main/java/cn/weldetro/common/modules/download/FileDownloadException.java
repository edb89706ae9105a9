/*
 * Checked exception used when a download cannot start, create its file, or complete a segment.
 */
package cn.weldetro.common.modules.download;

public class FileDownloadException extends Exception {
    private static final long serialVersionUID = 5916516944149459418L;
    
    public FileDownloadException() {
        super();
    }
    
    public FileDownloadException(String detailMessage) {
        super(detailMessage);
    }
    
}
