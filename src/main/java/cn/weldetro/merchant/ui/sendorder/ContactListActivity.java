/*
 * Shows the device's phone contacts in a letter-indexed list and returns the tapped one to the
 * caller. initLoad asks for contact permissions, and only when they are granted does getInvitelist
 * query the contacts provider through loadPhoneContactsDB, build ContactEntry objects and install
 * the LocalContactAdapter. The side bar scrolls the list by letter through that adapter.
 * onItemClick puts the chosen entry in the result under DATA_CONTACT and finishes. onCreate and
 * finish pair a slide-up entry with a slide-down exit.
 */
package cn.weldetro.merchant.ui.sendorder;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.Data;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.weldetro.merchant.R;
import cn.weldetro.merchant.model.ContactEntry;
import cn.weldetro.merchant.ui.adapter.LocalContactAdapter;
import cn.weldetro.merchant.ui.base.SimplePermissionsActivity;
import cn.weldetro.merchant.widget.SideBar;

import java.util.ArrayList;

/**
 * 选择联系人
 */
public class ContactListActivity extends SimplePermissionsActivity implements AdapterView.OnItemClickListener {
	/**
	 * The column order here fixes the cursor indexes below: name 0, number 1, photo id 2, contact
	 * id 3, label 4. Reordering this array means changing those constants too.
	 */
	private static final String[] PHONES_PROJECTION = new String[] { Phone.DISPLAY_NAME, Phone.NUMBER, Photo.PHOTO_ID,
			Phone.CONTACT_ID, "phonebook_label", Data.SORT_KEY_PRIMARY };
	/** 联系人显示名称 **/
	private static final int PHONES_DISPLAY_NAME_INDEX = 0;
	/** 电话号码 **/
	private static final int PHONES_NUMBER_INDEX = 1;
	/** 头像ID **/
	private static final int PHONES_PHOTO_ID_INDEX = 2;
	/** 联系人的ID **/
	private static final int PHONES_CONTACT_ID_INDEX = 3;
	/** 联系人名称索引字母 **/
	private static final int PHONES_LABEL_INDEX = 4;
	/**
	 * Used as the query's sort order, so rows arrive grouped by their index label.
	 */
	private static final String PHONE_BOOK_LABLE = "phonebook_label";
	private ListView mLvContact;
	private TextView mSideTipsDialog;
	private SideBar mSideBar;
	private LocalContactAdapter mContactAdapter;
	/**
	 * Bundle key under which onItemClick returns the selected ContactEntry; callers must read the
	 * result with the same key.
	 */
	public static final String DATA_CONTACT = "entry";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.slide_up, R.anim.do_nothing);
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_invite_list);
		mLvContact = (ListView) findViewById(R.id.lv_contact_list);
		mLvContact.setOnItemClickListener(this);
		mSideBar = (SideBar) findViewById(R.id.sidrbar);
		mSideTipsDialog = (TextView) findViewById(R.id.dialog);
		mSideBar.setTextView(mSideTipsDialog);
		mSideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				// The adapter is created only after permissions are granted, so touches on the
				// side bar before that do nothing.
				if (mContactAdapter == null) {
					return;
				}
				// 该字母首次出现的位置
				int position = mContactAdapter.getPositionForSection(s.charAt(0));
				// A -1 result means no contact starts with that letter, and the list stays where
				// it is.
				if (position != -1) {
					mLvContact.setSelection(position);
				}
			}
		});
	}

	@Override
	protected void initLoad() {
		checkPermissions(true, 200, new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS});
	}

	@Override
	public View initActionBar() {
		return buildActionBarLayout("选择联系人");
	}

	/**
	 * 获取通讯录列表数据
	 */
	private void getInvitelist() {
		ArrayList<ContactEntry> contactData = new ArrayList<ContactEntry>();
		// If reading the provider throws, addAll never runs and the list stays empty, but an
		// adapter is still installed so the screen shows no rows instead of failing.
		try {
			contactData.addAll(loadPhoneContactsDB());
		} catch (Exception e) {
			e.printStackTrace();
		}

		mContactAdapter = new LocalContactAdapter(this, contactData);
		mLvContact.setAdapter(mContactAdapter);
	}

	/**
	 * 获取数据表内容
	 */
	private ArrayList<ContactEntry> loadPhoneContactsDB() {
		ArrayList<ContactEntry> contactData = new ArrayList<ContactEntry>();
		// 获取手机联系人
		Cursor phoneCursor = getContentResolver().query(Phone.CONTENT_URI, PHONES_PROJECTION, null, null,
				PHONE_BOOK_LABLE);
		// A null cursor yields an empty list.
		if (phoneCursor != null) {
			while (phoneCursor.moveToNext()) {
				// 得到手机号码
				String phoneNumber = phoneCursor.getString(PHONES_NUMBER_INDEX);
				// 当手机号码为空或者为空字段跳过当前循环
				if (TextUtils.isEmpty(phoneNumber))
					continue;

				// 得到联系人名称
				String contactName = phoneCursor.getString(PHONES_DISPLAY_NAME_INDEX);
				// 取得联系人id
				int contactid = phoneCursor.getInt(PHONES_CONTACT_ID_INDEX);
				// 取得头像id
				Long photoid = phoneCursor.getLong(PHONES_PHOTO_ID_INDEX);
				// 取得联系人索引字母
				String lable = phoneCursor.getString(PHONES_LABEL_INDEX);
				ContactEntry contactEntry = new ContactEntry();
				contactEntry.setId(contactid);
				contactEntry.setName(contactName);
				contactEntry.setNum(formatNum(phoneNumber));
				contactEntry.setPhotoid(photoid);
				contactEntry.setStatus(1);
				contactEntry.setLable(lable);
				contactData.add(contactEntry);
			}
			phoneCursor.close();
		}
		return contactData;
	}

	/**
	 * 处理电话：去掉空格和+86前缀
	 */
	private String formatNum(String num) {
		// Null or empty input returns "". Otherwise every space and every "+86" anywhere in the
		// string is removed, so "+86 138 1234 5678" becomes "13812345678".
		String returnValue = "";
		if (num != null && !"".equals(num)) {
			returnValue = num.replaceAll(" ", "").replaceAll("\\+86", "");
		}
		return returnValue;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The entry goes back as a Serializable extra with RESULT_OK, and the screen closes at
		// once.
		ContactEntry entry = (ContactEntry) mContactAdapter.getItem(position);
		Intent intent = new Intent();
		Bundle b = new Bundle();
		b.putSerializable(DATA_CONTACT, entry);
		intent.putExtras(b);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	@Override
	public void finish() {
		super.finish();
		// Runs after super.finish so the slide-down exit replaces the default transition,
		// mirroring the slide-up entry set in onCreate.
		overridePendingTransition(R.anim.do_nothing, R.anim.slide_down);
	}

    @Override
    protected void permissionsGranted(int requestCode) {
        // Loading waits for the grant; until then the list has no adapter.
        getInvitelist();
    }

    @Override
    protected void permissionsDenied(int requestCode) {

    }
}
