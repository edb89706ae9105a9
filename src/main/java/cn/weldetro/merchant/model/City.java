/*
 * Row for the city picker whose compareTo drives the list order. type stays 0 until setType is
 * called, so a city counts as hot unless marked otherwise.
 */
package cn.weldetro.merchant.model;

/**
 * 城市列表的一行：热门城市（type 0）或按拼音排序的城市（type 1）
 */
public class City implements Comparable<City> {

    private String name;
    private String sortLetters; //拼音，首字母为索引
    private int type;

    public City(String name, String sortLetters) {
        this.name = name;
        this.sortLetters = sortLetters;
    }

    public String getName() {
        return name;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * 热门城市在前，其余按拼音排序
     */
    @Override
    public int compareTo(City another) {
        if (type != another.type) {
            // E.g. a hot city (0) compared with a listed one (1) gives -1, so the hot city sorts
            // first.
            return type - another.type;
        }
        // Ties fall to case-insensitive pinyin, so "beijing" sorts before "Chengdu". Both
        // sortLetters must be non-null or this throws.
        return sortLetters.compareToIgnoreCase(another.sortLetters);
    }
}
