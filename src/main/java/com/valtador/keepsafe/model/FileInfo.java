/*
 * Public-field data holder for one file. It holds the file's path, uri and name, plus the name and
 * file count of its parent directory, and toString lists all five.
 */
package com.valtador.keepsafe.model;

import android.net.Uri;

public class FileInfo {
    public String path;  //文件的路径
    public Uri uri;      //文件的uri
    public String name;  //文件的名字
    public String parentName; //上级目录的名字
    /**
     * Stays 0 until a caller sets it.
     */
    public int count; //上级目录一共有多少文件
    
    @Override
    public String toString() {
        return "FileInfo{" +
                "path='" + path + '\'' +
                ", uri=" + uri +
                ", name='" + name + '\'' +
                ", parentName='" + parentName + '\'' +
                ", count=" + count +
                '}';
    }
}
