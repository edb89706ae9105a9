package cn.weldetro.merchant.model.base;

import java.io.Serializable;

/**
 * 接口返回的公共部分（status、code、msg），由响应处理器在原始 JSON 上判断；
 * 实体类继承它以便作为 Serializable 传递
 */
public class HttpState implements Serializable {

}
