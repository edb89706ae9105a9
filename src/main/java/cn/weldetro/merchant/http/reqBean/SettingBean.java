/*
 * Holds five notification and confirmation settings, each kept as an int flag with one getter and
 * one setter. The setters do no validation, so any int that is set is stored and returned
 * unchanged.
 */
package cn.weldetro.merchant.http.reqBean;

public class SettingBean {

    private int is_send_sms;//短信提醒 0/1 不/是
    private int is_sign_code;//收货确认码 0/1
    private int is_voice;//语音播报 0/1
    private int balance_remind;//代付余额提醒 0/1
    private int make_phone_call;//电话提醒 0/1

    public int getIs_send_sms() {
        return is_send_sms;
    }

    public void setIs_send_sms(int is_send_sms) {
        this.is_send_sms = is_send_sms;
    }

    public int getIs_sign_code() {
        return is_sign_code;
    }

    public void setIs_sign_code(int is_sign_code) {
        this.is_sign_code = is_sign_code;
    }

    public int getIs_voice() {
        return is_voice;
    }

    public void setIs_voice(int is_voice) {
        this.is_voice = is_voice;
    }

    public int getBalance_remind() {
        return balance_remind;
    }

    public void setBalance_remind(int balance_remind) {
        this.balance_remind = balance_remind;
    }

    public int getMake_phone_call() {
        return make_phone_call;
    }

    public void setMake_phone_call(int make_phone_call) {
        this.make_phone_call = make_phone_call;
    }
}
