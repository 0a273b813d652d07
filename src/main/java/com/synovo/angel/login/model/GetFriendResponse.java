/*
 * Holds the friend-list reply. jsonToObject parses the content with Gson into an LResult wrapper
 * whose data field is the friend list, and getFriendList returns that list, or a new empty list if
 * nothing has been parsed yet.
 */
package com.synovo.angel.login.model;

import com.synovo.bean.Friend;
import com.synovo.http.LResult;
import com.synovo.http.response.JsonResponse;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

public class GetFriendResponse extends JsonResponse {
    private GetFriend friendList;

    class GetFriend extends LResult {
        List<Friend> data;
    }

    public List<Friend> getFriendList() {
        // A parsed reply whose data field is absent still gives null here, so callers check for
        // null as well as empty.
        return friendList != null ? friendList.data : new ArrayList<Friend>();
    }

    @Override
    public LResult jsonToObject(int whichTask, Gson gson, String content) throws JsonSyntaxException {

        friendList = gson.fromJson(content, GetFriend.class);
        return friendList;
    }

    @Override
    public String getMemType() {
        return "HTTP";
    }
}
