/*
 * Reply to opening a red packet, adding one RedPacket payload to the HttpState fields; the payload
 * holds the amount as a float and the packet's code.
 */
package cn.weldetro.merchant.model;

import cn.weldetro.merchant.model.base.HttpState;

import java.io.Serializable;

public class OpenRedPacketResp extends HttpState {

    public RedPacket data;

    /**
     * Returns the same data field that setData writes, so the getter and setter names do not
     * match.
     */
    public RedPacket getRedPacket() {
        return data;
    }

    public void setData(RedPacket data) {
        this.data = data;
    }

    /**
     * Serializable, so a packet can be stored or passed as a whole through standard Java
     * serialization.
     */
    public static class RedPacket implements Serializable {

        //金额
        public float money;
        //红包code值
        public String code;

        public float getMoney() {
            return money;
        }

        public String getCode() {
            return code;
        }

        public void setMoney(float money) {
            this.money = money;
        }

        public void setCode(String code) {
            this.code = code;
        }
    }
}
