package cn.weldetro.common.modules.bsdiff;

/**
 * 差分包合成. 合成由原生库 bsdiff 完成,本构建不带该库,所以合成总是失败(返回-1),
 * 调用方据此走完整安装包下载.
 */
public class Bsdiff {

    /**
     * @return 0 成功, 其他失败
     */
    public static int bspatch(String oldApkPath, String newApkPath, String patchPath) {
        return -1;
    }
}
