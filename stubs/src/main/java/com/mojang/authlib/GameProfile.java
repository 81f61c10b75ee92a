// Stand-in for Mojang's authlib, written for ICU Core from its callers: not the real class.
package com.mojang.authlib;

import java.util.UUID;

public record GameProfile(UUID getId, String getName) {
}
