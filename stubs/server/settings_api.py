"""Settings and account endpoints of the API stand-in: the profile's name, age and sex, the head image
(uploaded, kept and served), the user's feedback (kept), the deletion of a face photo (members_api's records)."""
from api_server import serves, state, log, put_file
from members_api import owner_of


@serves("User.UpdateUserInfo")
def update_user_info(f, me, files):
    if f.get("userId") != me["id"]:
        return {"code": 1, "msg": "用户不存在"}
    if not f.get("true_name"):
        return {"code": 2, "msg": "姓名不能为空"}
    if not (f.get("age", "") or "0").isdigit() or f.get("sex") not in ("0", "1"):
        return {"code": 3, "msg": "年龄或性别有误"}
    me.update(true_name=f["true_name"], age=f["age"], sex=f["sex"])
    return {"code": 0, "msg": "修改成功"}


@serves("User.UpHeadImg")
def up_head_img(f, me, files):
    """The app posts the user id in the address, not the form: the image is the logged-in user's."""
    name, data = files.get("headImg", (None, b""))
    if not data:
        return {"code": 1, "msg": "上传失败"}
    me["head_url"] = put_file(name, data)
    return {"code": 0, "msg": "上传成功", "head_url": me["head_url"]}


@serves("Version.AppFeedBack")
def feedback(f, me, files):
    if f.get("userId") != me["id"] or not f.get("content", "").strip():
        return {"code": 1, "msg": "反馈内容不能为空"}
    state.setdefault("feedback", []).append({"user_id": me["id"], "content": f["content"]})
    log("feedback", me["phone"], f["content"])
    return {"code": 0, "msg": "提交成功"}


@serves("User.DelFace")
def del_face(f, me, files):
    """The face photo of the user or of a member of a room the user owns goes from those room records."""
    theirs = [m for m in state.get("members", []) if m["xiaoqu_info"]["user_id"] == f.get("userId") and m.get("face_url")
              and (f["userId"] == me["id"] or owner_of(me, m["xiaoqu_info"]["xiaoqu_id"], m["xiaoqu_info"]["menpai"]))]
    if not theirs:
        return {"code": 1, "msg": "人脸不存在"}
    for m in theirs:
        m["face_url"] = ""
    log("face deleted", f["userId"])
    return {"code": 0, "msg": "删除成功"}
