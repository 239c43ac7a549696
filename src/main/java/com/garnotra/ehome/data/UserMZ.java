/*
 * Wraps a reply made of an integer error code and a result holding a single int Data. getMsg turns
 * the code into a message.
 */
package com.garnotra.ehome.data;

import com.garnotra.ehome.utils.Log;

public class UserMZ {
    private ResultEntity result;
    private int errCode;

    /**
     * Logs the code, then looks up the message using the code's decimal string form, so errCode 0
     * is passed as "0" and -1 as "-1".
     */
    public String getMsg() {
        Log.e("--------------code:"+errCode);
        return ErrorCode.getErrorMeg(String.valueOf(errCode));
    }

    @Override
    public String toString() {
        return "UserMZ{" +
                "result=" + result +
                ", errCode=" + errCode +
                '}';
    }

    public void setResult(ResultEntity result) {
        this.result = result;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public ResultEntity getResult() {
        return result;
    }

    public int getErrCode() {
        return errCode;
    }

    /**
     * Holds the reply's only payload, one int.
     */
    public static class ResultEntity {
        @Override
        public String toString() {
            return "ResultEntity{" +
                    "Data=" + Data +
                    '}';
        }

        private int Data;

        public void setData(int Data) {
            this.Data = Data;
        }

        public int getData() {
            return Data;
        }
    }
}
