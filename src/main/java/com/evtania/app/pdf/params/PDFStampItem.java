/*
 * Mutable holder that pairs a page number with a stamp serial number and its stamp data; every
 * field starts as 0 or null until its setter is called.
 */
package com.evtania.app.pdf.params;

/**
 * 文档中的一个印章：页码、印章图片编号和印章数据
 */
public class PDFStampItem {
    private int page;
    private String serialNumber;
    private PDFStampData data;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public PDFStampData getData() {
        return data;
    }

    public void setData(PDFStampData data) {
        this.data = data;
    }
}
