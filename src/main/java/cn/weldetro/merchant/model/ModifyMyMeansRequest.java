package cn.weldetro.merchant.model;

/**
 * 修改我的各种信息
 */
public class ModifyMyMeansRequest {
	/**
	 * Every field is a String, gender and birthday included.
	 */
	public String nick;// 昵称
	public String name;// 姓名
	public String gender;//性别
	public String birthday;//生日
	public String emergency_contact;//紧急联系人
	public String emergency_phone;//紧急联系人电话
	public String travelmode;//交通工具
	public String pid;//用户ID
}
