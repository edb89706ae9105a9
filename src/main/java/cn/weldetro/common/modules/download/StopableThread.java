/*
 * Thread with a cooperative stop request: requestStop interrupts the thread and sets a volatile
 * flag that subclasses check, throwing StopException to unwind.
 */
package cn.weldetro.common.modules.download;

/**
 * stopable thread
 */
class StopableThread extends Thread {
    protected volatile boolean stopFlag = false;
    
    public void requestStop() {
        this.interrupt();
        stopFlag = true;
    }
    
    public static class StopException extends Exception {
        private static final long serialVersionUID = -2788176828189262724L;

        public StopException() {
            super();
        }

        public StopException(String detailMessage) {
            super(detailMessage);
        }
    }
}
