package com.syvenor.laborshare.ui.home.model;

/**
 * 图片（未使用）
 */
public class ImageModel {
}
