package com.pelrizo.model

class IssueTaskInfoModel
