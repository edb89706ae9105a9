/*
 * Lifecycle phases for fragments, the same four values as ActivityState.
 */
package cn.weldetro.common.ui.fragment;

/**
 * Fragment 生命周期状态
 */
public enum FragmentState {
    NONE, CREATE, RESUME, PAUSE
}
