/*
 * Lifecycle phases recorded by BaseActivity; NONE means not yet created or already destroyed.
 */
package cn.weldetro.common.ui.activity;

/**
 * Activity 生命周期状态
 */
public enum ActivityState {
    NONE, CREATE, RESUME, PAUSE
}
