/*
 * Converts a server JSON response into FileEntity lists, supplies a fixed set of root folder
 * entries, and turns selected photos into AttachEntity records read from the files on disk.
 * parseJsonToFileList copies string fields from each object in the "rows" array. Each photo path
 * goes through toEventSurveyEntity, which calls getfileext for the extension and FileUtil for size
 * and modification time. All methods are static and share no state.
 */
package net.telvonix.mdzhaj.util;

import com.photoselector.model.PhotoModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.telvonix.mdzhaj.entity.AttachEntity;
import net.telvonix.mdzhaj.entity.FileEntity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FileParseUtil {
	/**
	 * 服务端返回的json解析为entity文件对象列表
	 * @param jsonObject
	 * @return
	 */

	public static ArrayList<FileEntity> parseJsonToFileList(JSONObject jsonObject) {
		// A missing rowLength or rows key, or a row without fileno, filename, filetype, fileext or
		// filesize, makes getString throw JSONException. The catch below then returns the entries
		// added so far, so a bad row cuts the list short instead of failing the call.
		ArrayList<FileEntity> list = new ArrayList<FileEntity>();
		try {
			String length=jsonObject.getString("rowLength");
			if(length==null&&length.equals("")&&length.equals("0")){
				list=null;
			}else{
				JSONArray jsonArray = jsonObject.getJSONArray("rows");
				for(int i=0;i<jsonArray.length();i++) {
					JSONObject tempobj=jsonArray.getJSONObject(i);
					FileEntity fileEntity=new FileEntity();
					fileEntity.fileno=tempobj.getString("fileno");
					fileEntity.filename=tempobj.getString("filename");
					fileEntity.filetype=tempobj.getString("filetype");
					fileEntity.fileext=tempobj.getString("fileext");
					fileEntity.filesize=tempobj.getString("filesize");
					if (tempobj.has("modifytime")) {
						fileEntity.modifytime = tempobj.getString("modifytime");
					} else {
						// Rows without modifytime get a fixed timestamp literal, so the field is
						// never null; the other optional keys stay unset when absent.
						fileEntity.modifytime = "2015-11-19 12:12:12";
					}
					if(tempobj.has("shared")){
						fileEntity.shared=tempobj.getString("shared");
					}
					if(tempobj.has("mark")){
						fileEntity.mark=tempobj.getString("mark");
					}
					if(tempobj.has("shortcut")){
						fileEntity.shortcut=tempobj.getString("shortcut");
					}
					if(tempobj.has("coordination")){
						fileEntity.coordination=tempobj.getString("coordination");
					}
					if(tempobj.has("permission")){
						fileEntity.permission=tempobj.getString("permission");
					}
					if(tempobj.has("owner")){
						fileEntity.owner=tempobj.getString("owner");
					}
					if(tempobj.has("path")){
						fileEntity.pathno=tempobj.getString("path");
					}
					list.add(fileEntity);
				}

			}
	 
		} catch (JSONException e) {

			e.printStackTrace();
		}
		return list;
	}

	public static ArrayList<FileEntity> getMainFolder() {
		ArrayList<FileEntity> list=new ArrayList<>();
		// Names and ids are paired by index, so both arrays must keep the same length and order;
		// each entry becomes an unshared folder.
		String[] foldernameArray= {"工作云","收藏","分享","文档协作","项目文档"};
		String[] foldernoArray = {"-1", "-2", "-3","-6","-9"};
		for (int i=0;i<foldernameArray.length;i++){
			FileEntity fileEntity = new FileEntity();
			fileEntity.fileno = foldernoArray[i];
			fileEntity.filename = foldernameArray[i];
			fileEntity.filetype = "folder";
			fileEntity.shared = "0";
			list.add(fileEntity);
		}
		return list;
	}
	public static ArrayList<AttachEntity> toEventSurveyEntityList(List<com.photoselector.model.PhotoModel> fileEntities)
	{
		ArrayList<AttachEntity> resultList=new ArrayList<>();
		// Maps each photo in turn, so the result has the same size and order as the input.
		for (int i=0;i<fileEntities.size();i++)
		{

			AttachEntity entity=toEventSurveyEntity(fileEntities.get(i));
			resultList.add(entity);
		}
		return resultList;
	}

	public static AttachEntity toEventSurveyEntity(com.photoselector.model.PhotoModel fileEntity)
	{
		AttachEntity result=new AttachEntity();
		// Only a path naming a regular file gets type, extension, size and absolute path; for a
		// directory or a missing path only the name is filled.
		File filetemp = new File(fileEntity.getOriginalPath());
		result.filename = filetemp.getName();
		if (filetemp.isFile()) {
			result.filetype = "file";
			result.fileext = getfileext(result.filename);
			result.filesize = FileUtil.getSize(filetemp);
			result.modifytime =FileUtil.getModifyTime(filetemp);
			result.filepath =filetemp.getAbsolutePath();
		}
		// The time is set for every path; File.lastModified returns 0 for a missing file, which
		// formats as the epoch instant in the device time zone.
		result.modifytime = FileUtil.getModifyTime(filetemp);
		return result;
	}
	public static String getfileext(String filename){
		// Takes the text after the first dot up to the next dot: "report.pdf" gives "pdf" and
		// "a.tar.gz" gives "tar". A name with no dot, or ending in a dot, gives an empty string.
		Pattern p=Pattern.compile("\\.([^\\.]*)");
		Matcher m=p.matcher(filename);
		if(m.find()){
			return m.group(1);
		}else{
			return  "";
		}
	}

}
