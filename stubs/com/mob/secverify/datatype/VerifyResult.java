package com.mob.secverify.datatype;

/**
 * Stand-in for SecVerify's result of a sign-in; none is ever made here.
 */
public class VerifyResult {
}
