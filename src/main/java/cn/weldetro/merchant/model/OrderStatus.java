package cn.weldetro.merchant.model;

/**
 * 订单列表类型，getStatus() 即订单列表接口的 orderType 参数
 */
public enum OrderStatus {
    All(0),
    UnDone(1), //进行中
    Done(2), //已完成
    Cancel(3), //已取消
    WaitPay(4); //待支付

    private int status;

    OrderStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
