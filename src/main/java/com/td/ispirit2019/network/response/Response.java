package com.td.ispirit2019.network.response;

/**
 * The server's envelope: status "1" (or "0") carries the payload in data; msg explains a failure.
 * The server may send status as 1 or "1"; both read as the string "1".
 */
public class Response<T> {
    private String status;
    private String msg;
    private T data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "Response{status=" + status + ", msg=" + msg + ", data=" + data + "}";
    }
}
