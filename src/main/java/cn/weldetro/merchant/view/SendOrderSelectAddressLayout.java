/*
 * A FrameLayout that inflates the send-order address panel. It fills in the sender line from an
 * Address, shows or hides the block for adding a receiving address, and passes click listeners on
 * to three child views. Every setter depends on the lookups done in init during construction.
 */
package cn.weldetro.merchant.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.weldetro.merchant.R;
import cn.weldetro.merchant.model.Address;

public class SendOrderSelectAddressLayout extends FrameLayout {

    private Context mContext;

    private RelativeLayout layout_send_address;
    private TextView tv_send_address, tv_send_name;
    private TextView tv_add_receive_address;

    private RelativeLayout
            layout_add_receive_address;
    private ImageView layout_onekey_receive_address;
    private RelativeLayout layout_input_receive_address;
    private TextView tv_receive_name;

    public SendOrderSelectAddressLayout(Context context) {
        super(context);
        init(context);
    }

    public SendOrderSelectAddressLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SendOrderSelectAddressLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        LayoutInflater.from(getContext()).inflate(R.layout.layout_sendorder_selecte_address, this);

        layout_send_address = (RelativeLayout) findViewById(R.id.layout_send_address);
        tv_send_address = (TextView) findViewById(R.id.tv_send_address);
        tv_send_name = (TextView) findViewById(R.id.tv_send_name);
        layout_add_receive_address = (RelativeLayout) findViewById(R.id.layout_add_receive_address);
        layout_onekey_receive_address = (ImageView) findViewById(R.id.layout_onekey_receive_address);
        layout_input_receive_address = (RelativeLayout) findViewById(R.id.layout_input_receive_address);

        tv_add_receive_address = (TextView) findViewById(R.id.tv_add_receive_address);
        tv_receive_name = (TextView) findViewById(R.id.tv_receive_name);

    }

    /**
     * A null address leaves the current text as it is. An address with empty getAddress text
     * clears the address line and hides the phone line. Otherwise the combined address text and
     * the mobile number are shown.
     */
    public void setSendAddress(Address address) {
        if (address != null) {
            if (!TextUtils.isEmpty(address.getAddress())) {
                tv_send_address.setText(address.getAddressAndAddtional());
                tv_send_name.setText(address.getMobilePhone());
                tv_send_name.setVisibility(VISIBLE);
            } else {
                tv_send_address.setText("");
                tv_send_name.setVisibility(GONE);
            }
        }
    }

    /**
     * Acts only when the block is VISIBLE; a block that is INVISIBLE is left untouched.
     */
    public void hideAddOrder() {
        if(layout_add_receive_address.getVisibility() == VISIBLE){
            layout_add_receive_address.setVisibility(GONE);
        }
    }
    /**
     * Acts only when the block is GONE, so an INVISIBLE block stays invisible after this call.
     */
    public void showAddOrder() {
        if(layout_add_receive_address.getVisibility() == GONE){
            layout_add_receive_address.setVisibility(VISIBLE);
        }
    }

    /**
     * The whole sender row is clickable, not just its text.
     */
    public void setClickSendListener(OnClickListener onClickListener) {
        layout_send_address.setOnClickListener(onClickListener);
    }

    public void setClickReceiveListener(OnClickListener onClickListener) {
        layout_input_receive_address.setOnClickListener(onClickListener);
    }

    /**
     * The one-key listener goes on an ImageView even though its name says layout.
     */
    public void setClickOnekeyListener(OnClickListener onClickListener) {
        layout_onekey_receive_address.setOnClickListener(onClickListener);
    }
}
