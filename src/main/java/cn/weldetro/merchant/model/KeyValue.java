/*
 * Name/value pair for a configuration option; both fields are public strings read through getters,
 * with no setters.
 */
package cn.weldetro.merchant.model;

/**
 * 配置项的名称/取值，如交通工具 {name, value}
 */
public class KeyValue {

    public String name;
    public String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
