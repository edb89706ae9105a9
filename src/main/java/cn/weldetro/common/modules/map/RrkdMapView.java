/*
 * Declares an empty public class with no fields, constructors or methods of its own.
 */
package cn.weldetro.common.modules.map;

public class RrkdMapView {
}
