package com.tencent.lightapp.Tencent.download;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.Charset;

/** File names of downloads: from Content-Disposition first, else from the URL, with the type's extension. */
@RunWith(RobolectricTestRunner.class)
public class DownloadFileNameParserTest {
    private static final String PDF = "application/pdf";

    private static String name(String disposition) {
        return DownloadFileNameParser.getFileName("http://download.example/get?id=7", disposition, PDF);
    }

    /** A header value as the web engine hands it on: one char a byte. */
    private static String bytesOf(String s, String charset) {
        return new String(s.getBytes(Charset.forName(charset)), Charset.forName("ISO-8859-1"));
    }

    @Test
    public void namesFromContentDisposition() {
        assertEquals("report.pdf", name("attachment; filename=report.pdf"));
        assertEquals("year report.pdf", name("attachment; filename=\"year report.pdf\""));
        assertEquals("报告.pdf", name("attachment; filename=%E6%8A%A5%E5%91%8A.pdf"));
        // RFC 5987: the plain fallback name is taken
        assertEquals("report.pdf", name("attachment; filename=\"report.pdf\"; filename*=UTF-8''%E6%8A%A5%E5%91%8A.pdf"));
        assertEquals("报告.pdf", name("attachment; filename=\"=?UTF-8?B?5oql5ZGKLnBkZg==?=\""));
        assertEquals("not base64 falls back to the plain name", "abcde.pdf", name("attachment; filename=\"=?UTF-8?B?abcde?=\""));
        assertEquals("报告.pdf", name("attachment; filename=\"" + bytesOf("报告.pdf", "UTF-8") + "\""));
        assertEquals("报告.pdf", name("attachment; filename=\"" + bytesOf("报告.pdf", "GBK") + "\""));
        assertEquals("报告.pdf", name("attachment; filename=\"" + bytesOf("报告.pdf", "GBK") + "\"; charset=gbk"));
        assertEquals("a_b_.txt", name("inline; filename=\"dir/a:b?.txt\""));
        assertEquals("data.pdf", name("attachment; filename=data"));
    }

    @Test
    public void namesFromUrl() {
        assertEquals("报告.pdf", DownloadFileNameParser.getFileName("http://download.example/d/%E6%8A%A5%E5%91%8A.pdf?x=1", null, PDF));
        assertEquals("downloadfile.html", DownloadFileNameParser.getFileName("http://download.example/d/", null, "text/html"));
        assertEquals("file.zip", DownloadFileNameParser.getFileName("http://download.example/d/file", null, "application/zip"));
        assertEquals("file.bin", DownloadFileNameParser.getFileName("http://download.example/d/file", null, "application/x-none"));
        assertEquals("game.apk", DownloadFileNameParser.getFileName("http://download.example/d/game.apk", null, "application/octet-stream"));
    }
}
