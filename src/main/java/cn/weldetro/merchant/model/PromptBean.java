/*
 * Prompt contents: a title with an int icon, button text, body content, an int action code and a
 * list of extra strings.
 */
package cn.weldetro.merchant.model;

import cn.weldetro.merchant.model.base.BaseBean;

import java.util.List;

public class PromptBean extends BaseBean {
    public String title;
    public int titleIcon;
    public String buttonText;
    public String content;
    public int action;
    public List<String> extra;



}
