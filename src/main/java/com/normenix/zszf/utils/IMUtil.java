/*
 * Keeps a local IM store of contacts, groups, group members, sessions and group notices in step
 * with the server, using AppContext.getDbManager() and HttpUtil. Reads go straight to the local
 * database. Each write posts to a named service method and repeats the change locally only inside
 * the success callback, so a failed request leaves local data as it was. Two in-memory maps, aid
 * to nickname and gid to group name, are filled when the class loads and refilled after a sync;
 * the name lookups try the map, then the database, then the server.
 */
package com.normenix.zszf.utils;

import android.util.LruCache;

import com.normenix.zszf.AppContext;
import com.normenix.zszf.dto.BasicMap;
import com.normenix.zszf.dto.im.Contact;
import com.normenix.zszf.dto.im.Group;
import com.normenix.zszf.dto.im.GroupAffiche;
import com.normenix.zszf.dto.im.GroupUser;
import com.normenix.zszf.utils.api.ResponderAdapter;

import java.util.List;
import java.util.UUID;

/**
 * IM数据的增删改查的集合
 *
 */
@Deprecated
public class IMUtil {

    /**
     * Fetches contacts, groups and group members, each list only when its local table is empty or
     * refresh is true. After the contact and group inserts, the matching name cache is reloaded so
     * new names resolve from memory. Group members have no cache, so nothing is reloaded after
     * them.
     */
    @Deprecated
	public static void dataSynchronized(final String aid,boolean refresh) {
		if(AppContext.getDbManager().isEmptyOfContact() || refresh) {
			HttpUtil.doPost("FriendService", "getFriends", new String[]{aid}, new ResponderAdapter(){
				public void success(String message) {
					List<BasicMap<String,Object>> list = JsonUtil.json2Maps(message);
					AppContext.getDbManager().insertContact(list);
					loadContactCache();
				}
			});
		}
		if(AppContext.getDbManager().isEmptyOfGroup() || refresh) {
			HttpUtil.doPost("GroupService", "getGroupsByAid", new String[]{aid}, new ResponderAdapter(){
				public void success(String message){
					List<Group> list = JsonUtil.json2List(message,Group.class);
					AppContext.getDbManager().insertGroup(list);
					loadGroupCache();
				}
			});
		}
		if(AppContext.getDbManager().isEmptyOfGroupUser() || refresh) {
			HttpUtil.doPost("GroupService", "getAllGroupUserByAid", new String[]{aid}, new ResponderAdapter(){
				public void success(String message) {
					List<GroupUser> list = JsonUtil.json2List(message,GroupUser.class);
					AppContext.getDbManager().insertGroupUser(list);
				}
			});
		}
	}

    @Deprecated
	public static void markRead(String sid) {
		AppContext.getDbManager().markRead(sid);
	}

    @Deprecated
	public static int getSessionCount() {
		return AppContext.getDbManager().findSessionCount();
	}

    @Deprecated
	public static void clearSession() {
		AppContext.getDbManager().removeSession();
	}

    @Deprecated
	public static void createGroup(final Group group) {
        // The random UUID is set before posting, so the server and the local row share one gid.
        // The passed object is changed in place, so the caller sees the new gid as well.
        group.setGid(UUID.randomUUID().toString());
		HttpUtil.doPost("GroupService","createGroup", new Object[]{group}, new ResponderAdapter(){
			public void success(String message) {
				AppContext.getDbManager().createGroup(group);
			}
		});
	}

    @Deprecated
	public static void removeGroup(final String gid,final String aid) {
		// Nothing happens unless the group is stored locally and the given aid equals its aid; a
		// null or different aid returns silently without a request.
		Group gp = AppContext.getDbManager().findGroup(gid);
		if (gp != null) {
			if (aid != null && aid.equals(gp.getAid())) {
				HttpUtil.doPost("GroupService","removeGroup", new String[]{gid}, new ResponderAdapter(){
					public void success(String message) {
						AppContext.getDbManager().removeGroup(gid);
					}
				});
			}
		}
	}

    @Deprecated
	public static void updateGroup(final Group group) {
		// A group without a gid is ignored. Otherwise the request goes out only when the group is
		// stored and its aid equals the stored group's aid.
		if(group.getGid() != null) {
			Group gp = AppContext.getDbManager().findGroup(group.getGid());
			if (gp != null && group.getAid() != null && group.getAid().equals(gp.getAid())) {
				HttpUtil.doPost("GroupService","updateGroup", new Object[]{group}, new ResponderAdapter(){
					public void success(String message) {
						// The local row is replaced with the caller's object, not with anything
						// read from the reply.
						AppContext.getDbManager().updateGroup(group);
					}
				});
			}
		}
	}

    @Deprecated
	public static void addUserToGroup(final GroupUser groupUser) {
		HttpUtil.doPost("GroupService", "addUserToGroup", new Object[]{groupUser}, new ResponderAdapter(){
			public void success(String message) {
				AppContext.getDbManager().addUserToGroup(groupUser);
			}
		});
	}

    @Deprecated
	public static void updateUserType(final String gid,final String aid,final int type) {
		HttpUtil.doPost("GroupService", "updateUserType", new Object[]{gid,aid,type}, new ResponderAdapter(){
			public void success(String message) {
				AppContext.getDbManager().updateUserType(gid,aid,type);
			}
		});
	}

    @Deprecated
	public static void updateUserRemark(final GroupUser groupUser) {
		// Both ids must be non-empty, otherwise a RuntimeException is thrown before any request,
		// so neither the server nor the local store changes.
		if (Util.isEmpty(groupUser.getGid()) || Util.isEmpty(groupUser.getAid())) {
			throw new RuntimeException("群ID（gid）和 成员ID（aid）不能为空");
		}
		HttpUtil.doPost("GroupService","updateUserRemark", new Object[]{groupUser}, new ResponderAdapter(){
            public void success(String message) {
                AppContext.getDbManager().updateUserRemark(groupUser);
            }
        });
	}

    @Deprecated
	public static void removeUserFromGroup(final String gid,final String aid) {
		HttpUtil.doPost("GroupService", "removeUserFromGroup", new String[]{gid,aid}, new ResponderAdapter(){
			public void success(String message) {
				AppContext.getDbManager().removeUserFromGroup(gid,aid);
			}
		});
	}

    @Deprecated
	public static List<GroupUser> getUserinfoFromGroup(String gid) {
		return AppContext.getDbManager().getUserinfoFromGroup(gid);
	}

    @Deprecated
	public static List<Group> getGroups() {
		return AppContext.getDbManager().getGroups();
	}

    @Deprecated
	public static Group getGroupByGid(String gid) {
		return AppContext.getDbManager().getGroupByGid(gid);
	}

    @Deprecated
	public static List<Contact> getContacts() {
		return AppContext.getDbManager().getContacts();
	}

    @Deprecated
	public static Contact getContacts(String aid) {
		return AppContext.getDbManager().getContacts(aid);
	}

    @Deprecated
	public static void addFriend(final String aid,final String faid,final String nickname) {
		HttpUtil.doPost("FriendService", "addFriend", new String[]{aid,faid}, new ResponderAdapter(){
			public void success(String message) {
				// The reply is not read, so the local contact is built only from faid and the
				// nickname passed in.
				AppContext.getDbManager().addFriend(faid, nickname);
			}
		});
	}

    @Deprecated
	public static void removeFriend(final String aid,final String faid) {
		HttpUtil.doPost("FriendService", "removeFriend", new String[]{aid,faid}, new ResponderAdapter(){
			public void success(String message) {
				AppContext.getDbManager().removeFriend(faid);
			}
		});
	}

    @Deprecated
	public static void updateFriend(final Contact contact) {
		HttpUtil.doPost("FriendService", "updateFriend", new Object[]{contact}, new ResponderAdapter(){
			public void success(String message) {
				AppContext.getDbManager().updateFriend(contact);
			}
		});
	}

	/**
	 * An instance method, unlike the rest of the class, so callers need an IMUtil object. The
	 * notice is stored locally as passed once the server accepts it.
	 */
	public void saveAffiche(final GroupAffiche groupAffiche) {
		HttpUtil.doPost("GroupAfficheService","save",new Object[]{groupAffiche},new ResponderAdapter(){
            public void success(String message) {
                AppContext.getDbManager().saveAffiche(groupAffiche);
            }
        });
	}

	public void removeAffiche(final String id) {
		HttpUtil.doPost("GroupAfficheService","remove",new String[]{id},new ResponderAdapter(){
            public void success(String message) {
                AppContext.getDbManager().removeAffiche(id);
            }
        });
	}

	/**
	 * LruCache counts each entry as 1 by default, so each map holds at most 8192 names before the
	 * least recently used one is evicted.
	 */
	private static LruCache<String,String> mContactCache = new LruCache<>(8192);
	private static LruCache<String,String> mGroupCache = new LruCache<>(8192);

	static {
		// Runs on first use of the class. Static initialisers run in source order, so both cache
		// fields above already exist when these loads run.
		loadContactCache();
		loadGroupCache();
	}

	public static void loadContactCache() {
		// Puts every stored contact into the cache. Existing entries are overwritten, but names of
		// contacts no longer stored are not removed.
		List<Contact> list = getContacts();
		for (Contact c : list) {
			// LruCache takes no null key or value, so a contact without them is not cached.
			if (c.getAid() != null && c.getNickname() != null) {
				mContactCache.put(c.getAid(),c.getNickname());
			}
		}
	}

	public static void loadGroupCache() {
		// Same rule as loadContactCache, keyed by gid.
		for(Group g : getGroups()) {
			if (g.getGid() != null && g.getName() != null) {
				mGroupCache.put(g.getGid(),g.getName());
			}
		}
	}

	public static String getContactName(String aid) {
		// Tries the cache, then the local database, and caches a nickname it finds. Returns null
		// when neither has the aid. Any exception, such as LruCache rejecting a null key or value,
		// is swallowed, and whatever rtn holds at that point is returned.
		String rtn = "";
		try {
			rtn = mContactCache.get(aid);
			if(rtn == null) {
				Contact contact = IMUtil.getContacts(aid);
				if (contact != null) {
					rtn = contact.getNickname();
					mContactCache.put(aid,rtn);
				}
			}
		}catch (Exception e){}
		return rtn;
	}

	public static String getContactName(final String aid, final Callback callback) {
		// The local name is returned at once. When Util.isEmpty judges it empty, the server is
		// also asked; on success the user is stored as a friend and cached, and callback gets the
		// nickname later, while the value already returned stays empty.
		String name = getContactName(aid);
		if(Util.isEmpty(name)) {
			HttpUtil.doPost("UserinfoService","findUserinfo",new String[]{aid},new ResponderAdapter(){
                public void success(String message) {
                    BasicMap<String,Object> c = JsonUtil.json2Map(message);
                    if (c != null) {
                        String nickname = c.getString("nickname");
                        // This aid comes from the reply and shadows the parameter, so the database
                        // and the cache use the id the server sent.
                        String aid = c.getString("aid");
                        AppContext.getDbManager().addFriend(aid, nickname);
                        mContactCache.put(aid,nickname);
                        if (callback != null) {
                            callback.name(nickname);
                        }
                    }
                }
            });
		}
		return name;
	}

	public static String getGroupName(String gid) {
		// Same lookup order as getContactName but with no try block, so exceptions from the cache
		// or database reach the caller.
		String rtn = mGroupCache.get(gid);
		if(rtn == null) {
			Group group = IMUtil.getGroupByGid(gid);
			if (group != null) {
				rtn = group.getName();
				mGroupCache.put(gid,rtn);
			}
		}
		return rtn;
	}

	public static String getGroupName(final String gid, final Callback callback) {
		String name = getGroupName(gid);
		if(Util.isEmpty(name)) {
			// The group from the reply is inserted locally, cached under its own gid, and its name
			// passed to callback.
			HttpUtil.doPost("GroupService","findGroup",new String[]{gid},new ResponderAdapter(){
                public void success(String message) {
                    Group g = JsonUtil.json2Bean(message,Group.class);
                    if(g != null) {
                        AppContext.getDbManager().insertGroup(g);
                        mGroupCache.put(g.getGid(),g.getName());
                        if (callback != null) {
                            callback.name(g.getName());
                        }
                    }
                }
            });
		}
		return name;
	}

	/**
	 * Receives a name fetched from the server; it is called only when the reply parses into a
	 * non-null object.
	 */
	public interface Callback {
		public void name(String name);
	}

}
