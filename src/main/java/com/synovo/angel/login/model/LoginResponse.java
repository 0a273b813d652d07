/*
 * Parses the logon reply with Gson into a wrapper whose data field is the Person. LoginModel
 * passes this object to the synchronous post and then reads getPerson, which is null before
 * parsing or when data is absent.
 */
package com.synovo.angel.login.model;

import com.synovo.bean.Person;
import com.synovo.http.LResult;
import com.synovo.http.response.JsonResponse;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class LoginResponse extends JsonResponse {

    class GetPerson extends LResult {
        Person data;
    }

    private GetPerson person;

    public Person getPerson() {
        return person != null ? person.data : null;
    }

    @Override
    public LResult jsonToObject(int whichTask, Gson gson, String content) throws JsonSyntaxException {
        person = gson.fromJson(content, GetPerson.class);
        return person;
    }

    @Override
    public String getMemType() {
        return "LogOn";
    }

}
