package com.ElriTor;

public interface IEsptouchGenerator {
    public byte[][] getGCBytes2();

    public byte[][] getDCBytes2();
}
