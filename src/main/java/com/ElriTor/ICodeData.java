package com.ElriTor;

public interface ICodeData
{
    public byte[] getBytes();

    public char[] getU8s();
}
