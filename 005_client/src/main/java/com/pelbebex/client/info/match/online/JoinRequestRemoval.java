/*
 * Outcomes that remove a join request, singly or all at once.
 */
package com.pelbebex.client.info.match.online;

public enum JoinRequestRemoval {
    ACCEPTED,
    DENIED,
    CANCELED,

    ACCEPTED_ALL,
    DENIED_ALL

}
