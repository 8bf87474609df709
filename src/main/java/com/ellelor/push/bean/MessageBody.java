package com.ellelor.push.bean;
public class MessageBody {
}
