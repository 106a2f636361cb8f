package android.rk.RockVideoPlayer;

import android.rk.RockVideoPlayer.subTitle.SubTitleContent;
import android.rk.RockVideoPlayer.subTitle.autodetect.AutoDetectUtil;

import org.mozilla.intl.chardet.nsPSMDetector;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class SubContentUtil {
	/**
	 * Set by a caller to stop a decode that is running.
	 */
	public static boolean stopDecodeFlag = false;

	/**
	 * Opens the file in the charset that AutoDetectUtil finds, UTF-8 when Java knows no such
	 * charset.
	 */
	public static BufferedReader getEncodeType(String path) throws IOException {
		String encode;
		BufferedInputStream input = new BufferedInputStream(new FileInputStream(path));
		try {
			encode = AutoDetectUtil.detectEncode(nsPSMDetector.ALL, input);
		} finally {
			input.close();
		}
		if (encode == null || !Charset.isSupported(encode)) {
			encode = "UTF-8";
		}
		return getEncodeType(path, encode);
	}

	public static BufferedReader getEncodeType(String path, String encode) throws IOException {
		return new BufferedReader(new InputStreamReader(new FileInputStream(path), encode));
	}

	/**
	 * Sorts each language's list by start time.
	 */
	public static void SortAllList(Map<String, List<SubTitleContent>> map) {
		for (List<SubTitleContent> list : map.values()) {
			Collections.sort(list, new Comparator<SubTitleContent>() {
				@Override
				public int compare(SubTitleContent a, SubTitleContent b) {
					return Integer.compare(a.getmSubTitleStartTime(), b.getmSubTitleStartTime());
				}
			});
		}
	}
}
