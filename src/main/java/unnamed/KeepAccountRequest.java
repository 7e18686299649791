/*
 * Holds the fields of one account record and turns them into request parameters, leaving out id
 * when it is null.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * 记账记录的保存参数：新增时没有 id，修改时带上记录的 id
 */
public class KeepAccountRequest
{
	private String id;
	private String cid;
	private String labelId;
	private String labelName;
	private String money;
	private String pics;
	private String description;
	private String addTime;

	public KeepAccountRequest(String cid, String labelId, String labelName, String money,
							  String pics, String description, String addTime)
	{
		// For a new record: id is null, so toParams sends no id.
		this(null, cid, labelId, labelName, money, pics, description, addTime);
	}

	public KeepAccountRequest(String id, String cid, String labelId, String labelName, String money,
							  String pics, String description, String addTime)
	{
		this.id = id;
		this.cid = cid;
		this.labelId = labelId;
		this.labelName = labelName;
		this.money = money;
		this.pics = pics;
		this.description = description;
		this.addTime = addTime;
	}

	public Map<String, String> toParams()
	{
		Map<String, String> params = new HashMap<>();
		if(id != null)
			params.put("id", id);
		// The other fields are put even when they are null. HashMap keeps null values, so a null
		// field still appears as a key with a null value.
		params.put("cid", cid);
		params.put("label_id", labelId);
		params.put("label_name", labelName);
		params.put("money", money);
		params.put("pics", pics);
		params.put("description", description);
		params.put("add_time", addTime);
		return params;
	}
}
