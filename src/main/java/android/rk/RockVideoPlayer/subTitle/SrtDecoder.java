/*
 * Parses an SRT subtitle file into cues grouped by language block. Each timing line opens a
 * SubTitleContent, and the text lines after it gather in a buffer. The buffer is attached to the
 * open cue when the next cue number or the end of the file arrives. A start time or cue number
 * that goes backwards starts a new block, keyed "1", "2" and so on, and cues sharing a start time
 * within a block share one content.
 */
package android.rk.RockVideoPlayer.subTitle;

import android.rk.RockVideoPlayer.DebugAnno;
import android.rk.RockVideoPlayer.LogUtil;
import android.rk.RockVideoPlayer.SubContentUtil;

import java.io.BufferedReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Pattern;

@DebugAnno(isEnableDebug = false)
public class SrtDecoder extends SubTitleDecoder {
	
	/**
	 * Index given to the next cue; being static it is shared by every instance, and each decode
	 * resets it.
	 */
	private static int count = 0;

	/**
	 * Reads the fields by fixed character positions, e.g. 01:02:03,004 gives 3600000 + 120000 +
	 * 3000 + 4 = 3723004; a string shorter than 12 characters throws
	 * StringIndexOutOfBoundsException.
	 */
	private int getSrtTime(String time){
        String strHour = time.substring(0, 2);
        String strMinute = time.substring(3 , 5);
        String strSecond = time.substring(6 , 8);
        String strMillisecond = time.substring(9, 12);
        int hour = Integer.parseInt(strHour);
        int minute = Integer.parseInt(strMinute);
        int second = Integer.parseInt(strSecond);
        int millisecond = Integer.parseInt(strMillisecond);

        return (hour * 60 *60 *1000 + minute *60 *1000 + second *1000 + millisecond );
	}
	
	/**
	 * Empty text and numbers outside int range both give false.
	 */
	private boolean isNumberic(String text){
		boolean flag = false;
		try{
			Integer.parseInt(text);
			flag = true;
		}catch (NumberFormatException e){
			flag = false;
		}
		return flag;
	}
	
	/**
	 * Appends a cue's text to what the content of its start time already holds, and lists that
	 * content once.
	 */
	private void addSubTitleLine(SubTitleContent content, String subTitleStr, List<SubTitleContent> subTitleList){
		// Text with no cue of its own, such as a dropped cue's, is dropped too.
		if(content == null){
			return;
		}
        // Every buffered line ends with a "<br>" marker; only the last one is cut, so inner line
        // breaks stay as <br>.
        String subTitle = subTitleStr.substring(0, subTitleStr.length()-"<br>".length()).trim();
        // When a second cue with the same start time adds text, it is appended with no separator.
        if(null!=content.getmSubTitleLine()&&content.getmSubTitleLine().trim().length()>0){
            content.setmSubTitleLine(content.getmSubTitleLine() + subTitle);
        }else{
            content.setmSubTitleLine(subTitle);
        }
        // Keeps a content shared by several cues from being listed twice.
        if(!subTitleList.contains(content)){
        	subTitleList.add(content);  
        }
	}
	
    /**
     * Uses the given charset, or one SubContentUtil picks when encode is null.
     * SubContentUtil.stopDecodeFlag ends reading early, and the cues gathered so far are still
     * returned.
     */
    public Map<String, List<SubTitleContent>> decodeSubTitle(String subTitlePath, String encode) throws Exception {
        count = 0;
        BufferedReader br = null;
        if (encode == null) {
            br = SubContentUtil.getEncodeType(subTitlePath);
        }else{
            br = SubContentUtil.getEncodeType(subTitlePath,encode);		
		}
        String subTitleLine = null;
        // Pattern.matches needs the whole trimmed line to match, e.g. 00:01:02,500 -->
        // 00:01:04,000; any extra text on the line makes it count as subtitle text.
        String regex = "\\d\\d:\\d\\d:\\d\\d,\\d\\d\\d --> \\d\\d:\\d\\d:\\d\\d,\\d\\d\\d";
        SubTitleContent content = null;
        Map<String, List<SubTitleContent>> subTitleMap = new TreeMap<String, List<SubTitleContent>>();
        List<SubTitleContent> subTitleList = new ArrayList<SubTitleContent>();
        StringBuffer subTitleBuf = new StringBuffer("");
        String subTitleStr = "";
        // A number counts as a cue number only when this previous line is empty, so a numeric line
        // inside a cue stays text.
        String prevLine = null;
        //can deal with two files which belong different language,start with 1
        int languageIndex = 1;
        // Last cue number seen, used to spot numbering that restarts.
        int preLineNum = 0;
        int prestarttime = 0;
        // Maps each start time to the first content seen for it, across all blocks.
        Map<Integer, SubTitleContent> subTimeMap = new TreeMap<Integer, SubTitleContent>();
        try {
	        while((subTitleLine = br.readLine()) != null){
		        if(SubContentUtil.stopDecodeFlag){
			      break;
	             }
	            subTitleLine = subTitleLine.trim();
	            LogUtil.LOG(">>>>>>>>>>>>>>>>>>>>>>>>>>subTitleLine:"+subTitleLine);
	            // 还没有子标题出现，行数为1
	            if(count == 0 && "1".equals(subTitleLine)){
	            	prevLine = subTitleLine;
	            	preLineNum = 1;
	            	continue;
	            }
	            // 判断当前读入的行是否为字幕（分割时间）行,如果是的话就新建SubTitleContent
	            if(Pattern.matches(regex, subTitleLine)){
	                content = new SubTitleContent();
	                content.setmSubTitleIndex(count++);
	                // split gives the two stamps, and trim removes the spaces around the arrow.
	                int starttime = getSrtTime(subTitleLine.split("-->")[0].trim());
	                content.setmSubTitleStartTime(starttime);
	                int endtime = getSrtTime(subTitleLine.split("-->")[1].trim());
	                content.setmSubTitleEndTime(endtime);
	                // A 00:00:00,000 --> 00:00:00,000 cue is dropped with its text, but count has already
	                // advanced.
	                if((starttime == 0) && (endtime == 0)){
	                	content = null;
	                	continue;
	                }
	                // A start earlier than the previous cue's opens a new block. The current list
	                // is stored, this cue becomes index 0 of a fresh list, and count is set to 1
	                // for the next cue.
	                if(prestarttime>starttime){
	                    subTitleMap.put(String.valueOf(languageIndex), subTitleList);
	                    languageIndex++;
	                    content.setmSubTitleIndex(0);
	                    count = 1;
	                    subTitleList = new ArrayList<SubTitleContent>();
	               }
	                content.setmLanguageClass(String.valueOf(languageIndex));
	                if(!subTimeMap.containsKey(starttime)){
	                	subTimeMap.put(starttime, content);
	                }else{
	                	// An earlier content is reused only within the same block, and the new
	                	// content is then dropped.
	                	if(content.getmLanguageClass().equals(subTimeMap.get(starttime).getmLanguageClass())){
	                		content = subTimeMap.get(starttime);
	                	}
	                }
	                prestarttime = starttime;
	            }else if(isNumberic(subTitleLine) && "".equals(prevLine)){
	                subTitleStr = subTitleBuf.toString().trim();
	                // A number with nothing buffered is skipped; continue also leaves prevLine
	                // empty and preLineNum unchanged.
	                if("".equals(subTitleStr)){
	                	continue;
	                }
					LogUtil.LOG(">>>>>>>>>>>>>>>>>>>>>>>>>>get numberline:"+subTitleLine+" subTitleStr:"+subTitleStr);
	                addSubTitleLine(content, subTitleStr, subTitleList);
	                content = null;
	                subTitleBuf.delete(0, subTitleBuf.length());
	                // A cue number lower than the last one also starts a new language block. The start
	                // time is reset so that the earlier time that follows starts no second block.
	                if(Integer.parseInt(subTitleLine)<preLineNum){
	                    subTitleMap.put(String.valueOf(languageIndex), subTitleList);
	                    languageIndex++;
	                    count = 0;
	                    prestarttime = 0;
	                    subTitleList = new ArrayList<SubTitleContent>();
	                }
	                preLineNum = Integer.parseInt(subTitleLine);
	            }else if(!"".equals(subTitleLine.trim())){
	                // Blank lines add nothing to the buffer and only update prevLine.
	                subTitleBuf.append(subTitleLine + "<br>");
	            }
	            prevLine = subTitleLine;
	        }                
	        //set the last line subtitle
	        subTitleStr = subTitleBuf.toString().trim();
	        // The last cue has no number after it, so its text is attached here.
	        if(!"".equals(subTitleStr))
	        {
	            addSubTitleLine(content, subTitleStr, subTitleList);
	        }
	        // The final, or only, block is stored under its number.
	        subTitleMap.put(String.valueOf(languageIndex), subTitleList);
        } finally {
            try {
				// Close errors are printed and ignored, so the decode's own result or exception
				// still reaches the caller.
				br.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
        SubContentUtil.SortAllList(subTitleMap);
        return subTitleMap;
    }
}
