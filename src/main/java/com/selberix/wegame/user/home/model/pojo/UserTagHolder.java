/*
 * Wraps a list of user tags that is set once at construction and then only read.
 */
package com.selberix.wegame.user.home.model.pojo;

import com.selberix.wegame.user.open.dto.UserTagDTO;

import java.util.List;

public class UserTagHolder {

    private List<UserTagDTO> tags;

    public List<UserTagDTO> getTags() {
        return tags;
    }

    /**
     * Keeps the reference passed in, so changes to the caller's list show through getTags.
     */
    public UserTagHolder(List<UserTagDTO> tags) {
        this.tags = tags;
    }
}
