/*
 * Creates RrkdBitmapDescriptor wrappers from a resource, view, path, asset or file by delegating
 * to Baidu's BitmapDescriptorFactory. It also converts between wrappers and SDK descriptors, one
 * at a time or as lists. Wrapping and unwrapping never copy the descriptor, so both sides refer to
 * the same SDK object.
 */
package cn.weldetro.merchant.map.model;

import android.view.View;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;

import java.util.ArrayList;
import java.util.List;

public class RrkdBitmapDescriptorFactory {

    /**
     * 生成一个从资源文件读取的BitmapDescriptor
     *
     * @param resourceId 资源Id
     * @return RrkdBitmapDescriptor的实例
     */
    public static RrkdBitmapDescriptor fromResource(int resourceId) {
        return new RrkdBitmapDescriptor(BitmapDescriptorFactory.fromResource(resourceId));
    }

    /**
     * 生成一个从View读取的BitmapDescriptor
     *
     * @param v 视图
     * @return RrkdBitmapDescriptor的实例
     */
    public static RrkdBitmapDescriptor fromView(final View v) {

        return new RrkdBitmapDescriptor(BitmapDescriptorFactory.fromView(v));
    }

    /**
     * 生成一个从绝对路径读取的BitmapDescriptor
     *
     * @param path 绝对路径
     * @return RrkdBitmapDescriptor的实例
     */
    public static RrkdBitmapDescriptor fromPath(final String path) {
        return new RrkdBitmapDescriptor(BitmapDescriptorFactory.fromPath(path));
    }

    /**
     * 生成一个从asset文件读取的BitmapDescriptor
     *
     * @param name 文件名称
     * @return RrkdBitmapDescriptor的实例
     */
    public static RrkdBitmapDescriptor fromAsset(final String name) {
        return new RrkdBitmapDescriptor(BitmapDescriptorFactory.fromAsset(name));
    }

    /**
     * 生成一个从文件读取的BitmapDescriptor
     *
     * @param fileName 文件名称
     * @return RrkdBitmapDescriptor的实例
     */
    public static RrkdBitmapDescriptor fromFile(final String fileName) {
        return new RrkdBitmapDescriptor(BitmapDescriptorFactory.fromFile(fileName));
    }


    /**
     * 解析RrkdBitmapDescriptor
     */
    public static BitmapDescriptor decodeBitmapDescriptor(RrkdBitmapDescriptor rrkdBitmapDescriptor) {
        // Returns the wrapped SDK descriptor. A null wrapper throws NullPointerException, and a
        // wrapper made with the no-argument constructor yields null.
        return rrkdBitmapDescriptor.bitmapDescriptor;
    }

    /**
     * 批量解析RrkdBitmapDescriptor集合
     */
    public static ArrayList<BitmapDescriptor> decodeBitmapDescriptors(List<RrkdBitmapDescriptor> rrkdBitmapDescriptors) {
        // Fills a new list in input order. An empty input gives an empty list, and a null element
        // throws when it is unwrapped.
        ArrayList<BitmapDescriptor> bitmapDescriptors = new ArrayList<>();
        for (RrkdBitmapDescriptor rrkd : rrkdBitmapDescriptors) {
            bitmapDescriptors.add(decodeBitmapDescriptor(rrkd));
        }
        return bitmapDescriptors;
    }

    /**
     * 转成自定义类
     */
    public static RrkdBitmapDescriptor decodeRrkdBitmapDescriptor(BitmapDescriptor bitmapDescriptor) {
        // Wraps without copying; a null descriptor yields a wrapper that holds null.
        return new RrkdBitmapDescriptor(bitmapDescriptor);
    }

    /**
     * 批量转成自定义类
     */
    public static ArrayList<RrkdBitmapDescriptor> decodeRrkdBitmapDescriptors(List<BitmapDescriptor> bitmapDescriptors) {
        // Gives each SDK descriptor a fresh wrapper in input order. Null elements are wrapped, not
        // skipped.
        ArrayList<RrkdBitmapDescriptor> rrkdBitmapDescriptors = new ArrayList<>();
        for (BitmapDescriptor bitmap : bitmapDescriptors) {
            rrkdBitmapDescriptors.add(new RrkdBitmapDescriptor(bitmap));
        }
        return rrkdBitmapDescriptors;
    }
}
