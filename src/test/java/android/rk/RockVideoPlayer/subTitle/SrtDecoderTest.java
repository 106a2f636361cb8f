/*
 * Writes SRT text to a temporary file in a chosen charset and decodes it with SrtDecoder. The
 * result maps a language key ("1", "2" and so on) to that language's list of cues. The tests cover
 * line joining, cues sharing a start time, dropped cues, charset detection, and the two ways the
 * decoder splits a file into languages.
 */
package android.rk.RockVideoPlayer.subTitle;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SrtDecoderTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * encode names the charset to decode with; null leaves the decoder to find the charset itself.
     */
    private Map<String, List<SubTitleContent>> decode(String text, String charset, String encode) throws Exception {
        File file = folder.newFile();
        Files.write(file.toPath(), text.getBytes(charset));
        return new SrtDecoder().decodeSubTitle(file.getPath(), encode);
    }

    private static void assertCue(SubTitleContent cue, String language, int index, int start, int end, String line) {
        assertEquals(language, cue.getmLanguageClass());
        assertEquals(index, cue.getmSubTitleIndex());
        assertEquals(start, cue.getmSubTitleStartTime());
        assertEquals(end, cue.getmSubTitleEndTime());
        assertEquals(line, cue.getmSubTitleLine());
    }

    @Test
    public void decodesCuesJoiningTheirLines() throws Exception {
        Map<String, List<SubTitleContent>> map = decode("1\n00:00:01,000 --> 00:00:02,500\nHello\nWorld\n\n"
                + "2\n01:02:03,456 --> 01:02:04,000\nBye\n", "UTF-8", "UTF-8");
        assertEquals(1, map.size());
        List<SubTitleContent> cues = map.get("1");
        assertEquals(2, cues.size());
        // The two text lines of a cue are joined with <br>, and the index counts cues from 0 in
        // file order.
        assertCue(cues.get(0), "1", 0, 1000, 2500, "Hello<br>World");
        // 01:02:03,456 is 3600000 + 120000 + 3000 + 456 = 3723456 ms.
        assertCue(cues.get(1), "1", 1, 3723456, 3724000, "Bye");
    }

    @Test
    public void cuesSharingAStartTimeAreJoinedUpToTheLast() throws Exception {
        List<SubTitleContent> cues = decode("1\n00:00:01,000 --> 00:00:03,000\nTop\n\n"
                + "2\n00:00:01,000 --> 00:00:03,000\nBottom\n\n"
                + "3\n00:00:05,000 --> 00:00:06,000\nLeft\n\n"
                + "4\n00:00:05,000 --> 00:00:06,000\nRight\n", "UTF-8", "UTF-8").get("1");
        assertEquals(2, cues.size());
        // Cues with equal start times merge with no separator and keep the index of the first, so
        // the second group's index is 2 rather than 1.
        assertCue(cues.get(0), "1", 0, 1000, 3000, "TopBottom");
        assertCue(cues.get(1), "1", 2, 5000, 6000, "LeftRight");
    }

    @Test
    public void textWithoutACueOfItsOwnIsDropped() throws Exception {
        List<SubTitleContent> cues = decode("1\n00:00:00,000 --> 00:00:00,000\nAd\n\n"
                + "2\n00:00:01,000 --> 00:00:02,000\nOne\n\n3\nStray\n", "UTF-8", "UTF-8").get("1");
        assertEquals(1, cues.size());
        // The zero-length cue is dropped but still counted, so One keeps index 1; Stray has no
        // time line and is dropped too.
        assertCue(cues.get(0), "1", 1, 1000, 2000, "One");
    }

    @Test
    public void findsTheEncodingOfAGbkFileByItself() throws Exception {
        String text = "1\n00:00:01,000 --> 00:00:02,000\n这是一个中文字幕的测试，我们在看电影。\n\n"
                + "2\n00:00:03,000 --> 00:00:04,000\n今天天气很好，明天见。\n";
        // The bytes are GBK and no charset is given, so text that decodes correctly shows the
        // decoder recognised GBK itself.
        List<SubTitleContent> cues = decode(text, "GBK", null).get("1");
        assertCue(cues.get(0), "1", 0, 1000, 2000, "这是一个中文字幕的测试，我们在看电影。");
        assertCue(cues.get(1), "1", 1, 3000, 4000, "今天天气很好，明天见。");
    }

    @Test
    public void twoAppendedFilesAreTwoLanguages() throws Exception {
        Map<String, List<SubTitleContent>> map = decode("1\n00:00:01,000 --> 00:00:02,000\nOne\n\n"
                + "2\n00:00:03,000 --> 00:00:04,000\nTwo\n\n"
                + "1\n00:00:01,500 --> 00:00:02,500\nUn\n\n"
                + "2\n00:00:03,500 --> 00:00:04,500\nDeux\n", "UTF-8", "UTF-8");
        // Numbering that starts again at 1 opens language "2", whose indices also restart at 0.
        assertEquals(2, map.size());
        assertCue(map.get("1").get(0), "1", 0, 1000, 2000, "One");
        assertCue(map.get("1").get(1), "1", 1, 3000, 4000, "Two");
        assertCue(map.get("2").get(0), "2", 0, 1500, 2500, "Un");
        assertCue(map.get("2").get(1), "2", 1, 3500, 4500, "Deux");
    }

    @Test
    public void anEarlierStartTimeWithNumberingGoingOnIsASecondLanguage() throws Exception {
        Map<String, List<SubTitleContent>> map = decode("1\n00:01:00,000 --> 00:01:01,000\nOne\n\n"
                + "2\n00:02:00,000 --> 00:02:01,000\nTwo\n\n"
                + "3\n00:03:00,000 --> 00:03:01,000\nThree\n\n"
                + "4\n00:00:05,000 --> 00:00:06,000\nUn\n\n"
                + "5\n00:00:09,000 --> 00:00:10,000\nDeux\n", "UTF-8", "UTF-8");
        // Numbering goes on at 4, but 00:00:05 is earlier than the 00:03:00 before it, so Un
        // begins language "2" with index 0.
        assertEquals(2, map.size());
        assertEquals(3, map.get("1").size());
        assertCue(map.get("1").get(2), "1", 2, 180000, 181000, "Three");
        assertCue(map.get("2").get(0), "2", 0, 5000, 6000, "Un");
        assertCue(map.get("2").get(1), "2", 1, 9000, 10000, "Deux");
    }
}
