/*
 * Declares a package-private class whose only member is an empty private method.
 */
package cn.weldetro.common.app;

class Doc {
    private void Test() {
    }
}
