/*
 * Derives a file name for a download from the Content-Disposition header, falls back to the last
 * path segment of the URL and then to a fixed default, and then adjusts the extension using the
 * MIME type. getFileName drives the flow and calls extractHeaderValue with the two precompiled
 * header patterns. That helper recovers the raw name and undoes Base64 and byte-level charset
 * mangling through the text utilities, URL-decoding the UTF-8 case. The other static helpers
 * classify URLs: isDownloadable reuses getFileName on a bare URL, and isImageUrl checks suffixes
 * only.
 */
package com.tencent.lightapp.Tencent.download;

import android.net.Uri;
import android.text.TextUtils;

import com.tencent.lightapp.Tencent.config.AppConfig;
import com.tencent.lightapp.Tencent.util.text.Base64Decoder;
import com.tencent.lightapp.Tencent.util.text.CharsetDetector;
import com.tencent.lightapp.Tencent.util.text.StringConverter;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DownloadFileNameParser
{

    /**
     * Group 2 holds the name and group 1 an optional opening quote that must also close it. Group
     * 3 takes what follows a quoted name, such as the value after a charset= parameter. For
     * attachment; filename="report.pdf"; charset=gbk, group 2 is report.pdf and group 3 is gbk. An
     * unquoted name runs to the end of the header, which leaves group 3 empty.
     */
    private static final Pattern ATTACHMENT_PATTERN;
    private static final Pattern INLINE_PATTERN;

    public DownloadFileNameParser()
    {
    }

    /**
     * Returns null for null or empty input. If decoding throws, for example on a malformed percent
     * escape, the input comes back unchanged because s is only reassigned on success. A '+' is
     * decoded to a space.
     */
    public static String urlDecode(String s)
    {
        if(TextUtils.isEmpty(s))
            return null;
        try
        {
            s = URLDecoder.decode(s, "utf-8");
        }
        catch(UnsupportedEncodingException unsupportedencodingexception)
        {
            unsupportedencodingexception.printStackTrace();
        }
        catch(Exception exception)
        {
        }
        return s;
    }

    public static final String getFileName(String url, String contentDisposition, String mimeType)
    {
        String extension = null;
        String name;
        //从contenr-dispositon里取
        if(contentDisposition != null)
        {
            // A name from an attachment header keeps only the text after its last slash, so
            // dir/a.zip becomes a.zip.
            String value = extractHeaderValue(ATTACHMENT_PATTERN, contentDisposition);
            if(value != null)
            {
                int k = value.lastIndexOf('/') + 1;
                name = k > 0 ? value.substring(k) : value;
            } else
            {
                name = extractHeaderValue(INLINE_PATTERN, contentDisposition);
            }
            // The slash stripping is repeated here so a name from an inline header is also cut to
            // its last segment.
            if(name != null)
            {
                int l = name.lastIndexOf('/') + 1;
                if(l > 0)
                    name = name.substring(l);
            }
        } else
        {
            name = null;
        }
        //从url里取文件名
        if(name == null)
        {
            String decodedUrl = Uri.decode(url);
            if(decodedUrl != null)
            {
                int i = decodedUrl.indexOf('?');
                // i > 0 leaves a URL that starts with '?' uncut.
                if(i > 0)
                    decodedUrl = decodedUrl.substring(0, i);
                // A URL ending in a slash yields no name here, so the default below is used.
                if(!decodedUrl.endsWith("/"))
                {
                    int j = decodedUrl.lastIndexOf('/') + 1;
                    if(j > 0)
                        name = decodedUrl.substring(j);
                }
            }
        }
        //文件名为空，用默认的
        if(name == null)
            name = "downloadfile";
        // The extension is fixed up only when the name has no dot, or when its suffix (dot
        // included) is not one that FileIconMapper recognises.
        if(name.lastIndexOf(".") == -1 || !FileIconMapper.isKnownExtension(name.substring(name.lastIndexOf("."))))
        {
            int j = name.lastIndexOf('.');
            if(j < 0)
            {
                // With no dot, the extension comes from FileIconMapper's MIME lookup and then from
                // getExtensionForMimeType. With a null MIME type both give nothing and the name
                // stays bare.
                if(mimeType != null)
                    extension = FileIconMapper.getExtensionForMime(mimeType);
                if(extension == null)
                    extension = getExtensionForMimeType(mimeType);
            } else
            {
                // The name is split at its last dot. Image suffixes are kept as they are and apk
                // becomes .apk. Other non-empty suffixes are replaced by whatever FileIconMapper
                // returns for a given MIME type. If nothing is chosen, the original suffix is
                // reused, so x.foo with no MIME type comes back as x.foo.
                String ext = name.substring(j + 1);
                if(ext != null && ("png".equalsIgnoreCase(ext) || "jpeg".equalsIgnoreCase(ext) || "jpg".equalsIgnoreCase(ext) || "gif".equalsIgnoreCase(ext)))
                    extension = "." + ext;
                else
                if(ext != null && !"".equals(ext) && mimeType != null)
                {
                    if(ext != null && ext.equalsIgnoreCase("apk"))
                        extension = ".apk";
                    else
                        extension = FileIconMapper.getExtensionForMime(mimeType);
                }
                if(extension == null)
                    extension = name.substring(j);
                name = name.substring(0, j);
            }
            String suffix;
            if(extension == null && mimeType != null && mimeType.startsWith("image/"))
            {
                suffix = "." + mimeType.substring(mimeType.indexOf("/") + 1);
                if(!("png".equalsIgnoreCase(suffix) || "jpeg".equalsIgnoreCase(suffix) || "jpg".equalsIgnoreCase(suffix) || "gif".equalsIgnoreCase(suffix)))
                    suffix = extension;
            } else
            {
                suffix = extension;
            }
            // A null suffix leaves the name without an extension instead of appending the text
            // null.
            name = name + (suffix == null ? "" : suffix);
        }
        return name;
    }

    /**
     * Returns null when the pattern finds no match. Otherwise it decodes the raw name from group
     * 2, and if any later decoding step throws, it returns that raw text.
     */
    private static String extractHeaderValue(Pattern pattern, String s)
    {
        String s1 = null;
        try
        {
            Matcher matcher = pattern.matcher(s);
            if(matcher.find())
            {
                String s2 = matcher.group(2);
                // A trailing semicolon captured into the name is dropped.
                if(s2 != null && !"".equals(s2) && s2.endsWith(";"))
                    s2 = s2.substring(0, s2.length() - 1);
                String s3;
                if(matcher.groupCount() >= 3)
                    s3 = matcher.group(3);
                else
                    s3 = null;
                if(s2 != null)
                {
                    //Base64编码的文件名
                    if(s2.startsWith("=?UTF-8?B?") && s2.endsWith("?="))
                    {
                        // Removes the 10-character prefix and the 2-character terminator, then
                        // turns the decoded bytes into text with the platform default charset. If
                        // Base64 decoding fails, the unwrapped payload carries on through the
                        // charset path below.
                        s2 = s2.substring(10, s2.length() - 2);
                        try
                        {
                            return new String(Base64Decoder.decode(s2));
                        }
                        catch(ArrayIndexOutOfBoundsException arrayindexoutofboundsexception)
                        {
                            arrayindexoutofboundsexception.printStackTrace();
                        }
                        catch(UnsupportedEncodingException unsupportedencodingexception)
                        {
                            unsupportedencodingexception.printStackTrace();
                        }
                    }
                    byte abyte0[];
                    // When every char fits in one byte, each char is narrowed straight to a byte.
                    // A name whose bytes were widened one per char, as with ISO-8859-1, therefore
                    // gets its original bytes back. Wider text is re-encoded as UTF-8 instead.
                    if(isLatin1(s2))
                    {
                        char ac[] = s2.toCharArray();
                        abyte0 = new byte[ac.length];
                        for(int i = 0; i < ac.length; i++)
                            abyte0[i] = (byte)ac[i];
                    } else
                    {
                        try
                        {
                            abyte0 = s2.getBytes("utf-8");
                        }
                        catch(UnsupportedEncodingException unsupportedencodingexception1)
                        {
                            // GBK is tried only if UTF-8 is unsupported. If both are unsupported,
                            // the null bytes make the decoding below throw, which ends in the
                            // raw-name fallback.
                            try
                            {
                                abyte0 = s2.getBytes("GBK");
                            }
                            catch(UnsupportedEncodingException unsupportedencodingexception2)
                            {
                                unsupportedencodingexception2.printStackTrace();
                                abyte0 = null;
                            }
                            unsupportedencodingexception1.printStackTrace();
                        }
                    }
                    try
                    {
                        // An explicit gbk or utf-8 hint from group 3 wins over detection; any
                        // other hint value is ignored.
                        if(s3 != null)
                        {
                            if(s3.equalsIgnoreCase("gbk"))
                                return StringConverter.convert(new String(abyte0, "GBK"));
                            if(s3.equalsIgnoreCase("utf-8"))
                                return StringConverter.convert(new String(abyte0, "utf-8"));
                        }
                        // Without a usable hint, a detector result of 2 selects GBK and any other
                        // result selects UTF-8. In the UTF-8 branch the name is also URL-decoded,
                        // so a%20b.txt becomes a b.txt.
                        if(CharsetDetector.detect(abyte0) == 2)
                            s1 = StringConverter.convert(new String(abyte0, "GBK"));
                        else
                            s1 = StringConverter.convert(urlDecode(new String(abyte0, "utf-8")));
                    }
                    catch(Exception exception)
                    {
                        s1 = s2;
                    }
                }
            }
        }
        catch(IllegalStateException illegalstateexception)
        {
        }
        return s1;
    }

    /**
     * Maps a MIME type to a dotted extension by its top-level type, ignoring case. text/html gives
     * .html and other text types give .txt; the four listed image subtypes and video/flv give
     * their own suffix. Types outside text, image and video give .bin, so application/zip becomes
     * .bin. Null, empty, or an unlisted image or video subtype such as image/webp gives null.
     */
    public static String getExtensionForMimeType(String s)
    {
        String s1 = null;
        if(!TextUtils.isEmpty(s))
        {
            if(s != null && s.toLowerCase().startsWith("text/"))
            {
                if(s.equalsIgnoreCase("text/html"))
                    s1 = ".html";
                else
                    s1 = ".txt";
            } else
            if(s != null && s.toLowerCase().startsWith("image/"))
            {
                if(s.equalsIgnoreCase("image/png"))
                    s1 = ".png";
                else if(s.equalsIgnoreCase("image/jpeg"))
                    s1 = ".jpeg";
                else if(s.equalsIgnoreCase("image/jpg"))
                    s1 = ".jpg";
                else if(s.equalsIgnoreCase("image/gif"))
                    s1 = ".gif";
            } else
            if(s != null && s.toLowerCase().startsWith("video/"))
            {
                if(s.equalsIgnoreCase("video/flv"))
                    s1 = ".flv";
            } else
            {
                s1 = ".bin";
            }
        }
        return s1;
    }

    /**
     * The configured download URL is always accepted. Any other URL is named without header or
     * MIME type, and it passes only if that name ends in a suffix FileIconMapper knows, with .html
     * and .htm excluded.
     */
    public static boolean isDownloadable(String s)
    {
        boolean flag = true;
        if(!s.equals(AppConfig.getDownloadUrl()))
        {
            String s1 = getFileName(s, null, null);
            if(s1.lastIndexOf(".") != -1)
            {
                String s2 = s1.substring(s1.lastIndexOf("."));
                if(!s2.equals(".html") && !s2.equals(".htm") && FileIconMapper.isKnownExtension(s2))
                    return flag;
            }
            flag = false;
        }
        return flag;
    }

    /**
     * The suffix check is case-sensitive and runs on the whole string. A query after the file name
     * or an upper-case .JPG makes it return false.
     */
    public static boolean isImageUrl(String s)
    {
        return s != null && !"".equals(s) && (s.endsWith(".jpg") || s.endsWith(".jpeg") || s.endsWith(".png") || s.endsWith(".gif") || s.endsWith(".bmp") || s.endsWith(".ico"));
    }

    private static boolean isLatin1(String s)
    {
        boolean flag = false;
        if(s != null || !"".equals(s))
        {
            char ac[] = s.toCharArray();    //如果超过255就不是ascll编码
            for(char c : ac)
            {
                // A char passes only when its high byte is zero, that is, its value is at most
                // 255. The first wider char makes the method return false.
                if((byte)(c >> 8 & 0xff) != 0)
                    return flag;
            }
            flag = true;
        }
        return flag;
    }

    static 
    {
        // The two patterns differ only in the leading disposition type.
        ATTACHMENT_PATTERN = Pattern.compile("attachment;\\s*filename\\s*=\\s*(\"?)([^\"]*)\\1\\s*[;\\s*charset=\\s*]*([^\"]*)\\s*$", Pattern.CASE_INSENSITIVE);
        INLINE_PATTERN = Pattern.compile("inline;\\s*filename\\s*=\\s*(\"?)([^\"]*)\\1\\s*[;\\s*charset=\\s*]*([^\"]*)\\s*$", Pattern.CASE_INSENSITIVE);
    }
}
