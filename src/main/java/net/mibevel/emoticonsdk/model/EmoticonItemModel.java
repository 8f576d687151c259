package net.mibevel.emoticonsdk.model;

/**
 * One item of a store emoticon, read by Gson into EmoticonModel's items list.
 */
public class EmoticonItemModel {
}
