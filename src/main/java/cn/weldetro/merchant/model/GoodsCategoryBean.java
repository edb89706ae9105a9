/*
 * Serializable record of one goods category. Every column is kept as a String, including Enable,
 * Deleted, Sort and CreatedDate, so any parsing to booleans, numbers or dates is left to callers.
 * An instance is either built empty and filled through setters, or built in one step by the
 * eight-argument constructor.
 */
package cn.weldetro.merchant.model;

import java.io.Serializable;

public class GoodsCategoryBean implements Serializable {

    /**
     * A fixed serialVersionUID lets instances serialized earlier still deserialize after
     * recompiling, as long as the fields stay compatible.
     */
    private static final long serialVersionUID = 9143051043247536919L;
    private String ClassID;
    private String Name;
    private String Enable;
    private String Deleted;
    private String CreatedBy;
    private String CreatedDate;
    private String Sort;
    private String Remark;

    public GoodsCategoryBean() {

    }

    /**
     * Arguments go to fields in declaration order: ClassID, Name, Enable, Deleted, CreatedBy,
     * CreatedDate, Sort, Remark. All of them are Strings, so two swapped arguments still compile.
     */
    public GoodsCategoryBean(String ClassID, String name, String enable,
                             String deleted, String createdBy, String createdDate,
                             String sort, String remark) {
        this.ClassID = ClassID;
        this.Name = name;
        this.Enable = enable;
        this.Deleted = deleted;
        this.CreatedBy = createdBy;
        this.CreatedDate = createdDate;
        this.Sort = sort;
        this.Remark = remark;
    }

    public void setClassID(String ClassID) {
        this.ClassID = ClassID;
    }

    public String getClassID() {
        return ClassID;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getName() {
        return Name;
    }

    public void setEnable(String Enable) {
        this.Enable = Enable;
    }

    public String getEnable() {
        return Enable;
    }

    public void setDeleted(String Deleted) {
        this.Deleted = Deleted;
    }

    public String getDeleted() {
        return Deleted;
    }

    public void setCreatedBy(String CreatedBy) {
        this.CreatedBy = CreatedBy;
    }

    public String getCreatedBy() {
        return CreatedBy;
    }

    public void setCreatedDate(String CreatedDate) {
        this.CreatedDate = CreatedDate;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    /**
     * Sort is text, so a plain string comparison puts "10" before "9" unless the value is parsed
     * first.
     */
    public void setSort(String Sort) {
        this.Sort = Sort;
    }

    public String getSort() {
        return Sort;
    }

    public void setRemark(String Remark) {
        this.Remark = Remark;
    }

    public String getRemark() {
        return Remark;
    }

}
