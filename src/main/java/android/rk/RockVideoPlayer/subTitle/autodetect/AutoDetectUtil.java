/*
 * Guesses the charset of a byte stream with chardet's nsDetector, reading it in 1024-byte chunks.
 * Bytes go to the detector only from the first chunk that holds non-ASCII data until the detector
 * reports done. A charset named through the observer callback is returned first; otherwise input
 * that stayed ASCII gives "ascii", and any other input gives the detector's first probable
 * charset. The callback passes its answer through the static result field.
 */
package android.rk.RockVideoPlayer.subTitle.autodetect;

import java.io.BufferedInputStream;
import java.io.IOException;

import org.mozilla.intl.chardet.nsDetector;
import org.mozilla.intl.chardet.nsICharsetDetectionObserver;

public class AutoDetectUtil {
	static String result = null;
	
	public static String detectEncode(int maybeLanguage, BufferedInputStream input) {
		result = null;
		nsICharsetDetectionObserver cdo = new nsICharsetDetectionObserver() {
			@Override
			public void Notify(String charset) {
				HtmlCharsetDetector.found = true;
				result = charset;
			}
		};

		nsDetector det = new nsDetector(maybeLanguage);
		det.Init(cdo);
		byte[] buf = new byte[1024];
		int len;
		boolean done = false;
		boolean isAscii = true;
		boolean found = false;
		try {
			while ((len = input.read(buf, 0, buf.length)) != -1) {

				// Check if the stream is only ascii.
				if (isAscii) {
					// Once a chunk holds a non-ASCII byte the check stops, and that same chunk is
					// the first one fed to DoIt.
					isAscii = det.isAscii(buf, len);
				}

				// DoIt if non-ascii and not done yet.
				if (!isAscii && !done) {
					done = det.DoIt(buf, len, false);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		det.DataEnd();
		if (HtmlCharsetDetector.found) {
			if(result!=null)
			 return result;
		}
		if (isAscii) {
			return "ascii";
		}

		if (!found) {
			String prob[] = det.getProbableCharsets();
			return prob[0];
		} else {
			return null;
		}
	}
}
