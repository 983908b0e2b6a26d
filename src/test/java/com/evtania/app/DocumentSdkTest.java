package com.evtania.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import cn.wps.moffice.documentmanager.PreStartActivity2;
import com.alibaba.fastjson.JSONObject;
import com.evtania.app.ofd.viewer.OfdDocumentViewerActivity;
import com.evtania.app.pdf.viewer.RhPDFViewerActivity;
import com.evtania.app.pdf.viewer.page.PDFView;
import com.evtania.app.pdf.params.PDFSettings;
import com.evtania.app.support.CustomFields;
import com.evtania.app.support.DocumentsLibrary;
import com.evtania.app.support.Params;
import com.evtania.app.web.WebLinksInvokerActivity;
import com.td.host.HostApps;
import com.td.stub.OaServerStub;
import com.td.test.AppSession;
import java.io.File;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J49: the document SDK's own screens and services, reached by intents as Android delivers them. */
@RunWith(RobolectricTestRunner.class)
public class DocumentSdkTest {

    @Test
    public void pdfReaderOpensDocumentAndTurnsPage() throws Exception {
        HostApps.bindPdfWriter();
        File pdf = new File(RuntimeEnvironment.getApplication().getFilesDir(), "contract.pdf");
        // The argument 2 sets the page count that the reader is later expected to report.
        Files.write(pdf.toPath(), OaServerStub.samplePdf(2));
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Params params = new Params(Params.SourceType.LOCAL);
        params.setRawFileType(Params.RawFileType.PDF);
        params.setDocumentLocalAddress(pdf.getPath());
        params.setDocumentTitle("contract");
        // The reader is not returned by this call; the test looks its activity up afterwards.
        DocumentsLibrary.getInstance().newSDKInstance(caller).init(null, null)
                .openLocalPDFDocument(params, new PDFSettings(), CustomFields.empty());

        RhPDFViewerActivity reader = HostApps.follow(RhPDFViewerActivity.class, 10000);
        assertNotNull(reader);
        // A one-element array lets the lambda keep the view it found, since a Java lambda can
        // capture only effectively final locals.
        PDFView[] view = new PDFView[1];
        // The view tree is searched again on every poll because the PDFView may not exist yet; the
        // page count is read only once it does.
        assertTrue(AppSession.waitUntil(10000, () -> (view[0] = find(reader.getWindow().getDecorView())) != null && view[0].getPageCount() == 2));
        // The page turn counts as done when getCurrentPage reports the same index passed to
        // jumpTo, within 2000 ms.
        view[0].jumpTo(1);
        assertTrue(AppSession.waitUntil(2000, () -> view[0].getCurrentPage() == 1));
    }

    @Test
    public void deepLinkOpensServerDocumentInWps() throws Exception {
        // try-with-resources closes the session even when an assertion fails.
        try (AppSession s = new AppSession()) {
            s.login("admin", "admin123");
            HostApps.installWps();
            // Both URLs carry the session of the login above as PHPSESSID, so it has to be read
            // after s.login.
            String session = com.td.ispirit2019.util.AppUtil.INSTANCE.getSession();
            JSONObject args = new JSONObject();
            args.put("invoke", "openWordFromURLInternal");
            args.put("fileName", "report.docx");
            args.put("downloadURL", s.oa.baseUrl() + "/inc/attach.php?ATTACHMENT_ID=1002&ATTACHMENT_NAME=report.docx&PHPSESSID=" + session);
            args.put("uploadURL", s.oa.baseUrl() + "/pda/office/upload.php?PHPSESSID=" + session);
            // The JSON is URL-encoded into the args parameter because its braces, quotes and the
            // nested URLs' ampersands would otherwise break the outer query.
            Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("rhmo://open.oav.app?args=" + URLEncoder.encode(args.toJSONString(), "UTF-8")))
                    .addCategory(Intent.CATEGORY_BROWSABLE);
            // Resolving first proves the manifest routes this browsable link to
            // WebLinksInvokerActivity; the activity is then built directly with the same intent.
            assertEquals(WebLinksInvokerActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo.name);
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            Robolectric.buildActivity(WebLinksInvokerActivity.class, link).setup();

            // Passes when the WPS activity was started with a data URI and belongs to the
            // HostApps.WPS package.
            PreStartActivity2 wps = HostApps.follow(PreStartActivity2.class, 20000);
            assertNotNull(wps);
            assertNotNull(wps.getIntent().getData());
            assertEquals(HostApps.WPS, wps.getIntent().getComponent().getPackageName());
        }
    }

    @Test
    public void ofdViewerConvertsToPdf() throws Exception {
        try (AppSession s = new AppSession()) {
            HostApps.bindOfdConverter();
            File ofd = new File(RuntimeEnvironment.getApplication().getFilesDir(), "notice.ofd");
            // Every entry is a separate XML document, so each root element repeats the OFD
            // namespace declaration.
            String ns = " xmlns:ofd=\"http://www.ofdspec.org/2016\"";
            try (ZipOutputStream zip = new ZipOutputStream(new java.io.FileOutputStream(ofd))) {
                // The entries form the smallest chain: OFD.xml names Doc_0/Document.xml as
                // DocRoot, which names PublicRes.xml and one page whose path is relative to Doc_0;
                // the page's text object uses font 2, declared in PublicRes.
                String[][] entries = {{"OFD.xml", "<ofd:OFD" + ns + "><ofd:DocBody><ofd:DocRoot>Doc_0/Document.xml</ofd:DocRoot></ofd:DocBody></ofd:OFD>"},
                        {"Doc_0/Document.xml", "<ofd:Document" + ns + "><ofd:CommonData><ofd:MaxUnitID>4</ofd:MaxUnitID><ofd:PublicRes>PublicRes.xml</ofd:PublicRes>"
                                + "</ofd:CommonData><ofd:Pages><ofd:Page ID=\"1\" BaseLoc=\"Pages/Page_0/Content.xml\"/></ofd:Pages></ofd:Document>"},
                        {"Doc_0/PublicRes.xml", "<ofd:Res" + ns + " BaseLoc=\"Res\"><ofd:Fonts><ofd:Font ID=\"2\" FontName=\"NotoSerif-Regular\" FamilyName=\"Noto Serif\"/>"
                                + "</ofd:Fonts></ofd:Res>"},
                        {"Doc_0/Pages/Page_0/Content.xml", "<ofd:Page" + ns + "><ofd:Area><ofd:PhysicalBox>0 0 210 297</ofd:PhysicalBox></ofd:Area><ofd:Content>"
                                + "<ofd:Layer ID=\"3\"><ofd:TextObject ID=\"4\" Boundary=\"20 20 100 10\" Font=\"2\" Size=\"5\"><ofd:TextCode X=\"0\" Y=\"5\">Notice</ofd:TextCode>"
                                + "</ofd:TextObject></ofd:Layer></ofd:Content></ofd:Page>"}};
                for (String[] e : entries) {
                    zip.putNextEntry(new ZipEntry(e[0]));
                    zip.write(e[1].getBytes("UTF-8"));
                }
            }
            Params params = new Params(Params.SourceType.LOCAL);
            params.setRawFileType(Params.RawFileType.OFD);
            params.setDocumentLocalAddress(ofd.getPath());
            PDFSettings settings = new PDFSettings();
            settings.setResourceServer(s.oa.baseUrl());
            // The viewer gets the file as data with type application/ofd, and the params and
            // settings as the DocumentParams and DocumentSettings extras.
            Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(ofd), "application/ofd")
                    .setClass(RuntimeEnvironment.getApplication(), OfdDocumentViewerActivity.class)
                    .putExtra("events.prefix", "ofd").putExtra("DocumentParams", params).putExtra("DocumentSettings", settings);
            OfdDocumentViewerActivity viewer = Robolectric.buildActivity(OfdDocumentViewerActivity.class, view).setup().get();

            // The converter fetches the default font and the document's font (not in the archive) from the resource server, then writes the PDF.
            TextView label = viewer.findViewById(R.id.mosdk_ofd_reader_content_progress_label);
            // Polls for up to 30000 ms until the progress label shows its completion text.
            assertTrue(AppSession.waitUntil(30000, () -> "完成".equals(label.getText().toString())));
            // ISO-8859-1 maps each byte to one character, so the binary PDF survives as a string
            // for the contains checks; the PDF is expected beside the OFD under the same base
            // name.
            String pdf = new String(Files.readAllBytes(new File(ofd.getParentFile(), "notice.pdf").toPath()), "ISO-8859-1");
            // One page gives /Count 1; the 210 by 297 mm PhysicalBox becomes points at 72 per
            // inch, 210 × 72 / 25.4 ≈ 595.28 and 297 × 72 / 25.4 ≈ 841.89. A failure prints the
            // whole PDF text as the message.
            assertTrue(pdf, pdf.contains("/Count 1 ") && pdf.contains("/MediaBox [0 0 595.28 841.89]"));
        }
    }

    /**
     * Depth-first search that tests a view before its children and returns the first PDFView
     * found, or null when the tree has none.
     */
    private static PDFView find(View v) {
        if (v instanceof PDFView) return (PDFView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                PDFView in = find(((ViewGroup) v).getChildAt(i));
                if (in != null) return in;
            }
        }
        return null;
    }
}
