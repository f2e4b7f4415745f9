package com.syvenor.laborshare.ui.home.model;

/**
 * 评论（未使用）
 */
public class CommentsModel {
}
