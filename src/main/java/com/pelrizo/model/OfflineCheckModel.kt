package com.pelrizo.model

class OfflineCheckModel
