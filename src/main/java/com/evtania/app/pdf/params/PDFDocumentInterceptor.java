package com.evtania.app.pdf.params;

/**
 * 打开 PDF 文档之前调整阅读器设置、内容模式和用户
 */
public interface PDFDocumentInterceptor {

    /**
     * @return 要使用的参数；null 表示不作调整
     */
    PDFParameters beforeOpenPDF(PDFSettings settings, String userName, String contentMode);
}
