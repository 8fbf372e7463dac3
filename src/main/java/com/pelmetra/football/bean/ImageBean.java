package com.pelmetra.football.bean;

/**
 * @ClassName: ImageBean
 * @Description: 图片资源信息bean
 */
public class ImageBean{
}
